/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.model;

import java.util.ArrayList;
import java.util.List;

public class CyColumn {
	final CyTable table;
	final String name;
	final Class<?> type;
	final Object defaultValue;

	CyColumn(CyTable table, String name, Class<?> type, Object defaultValue) {
		this.table = table;
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	/** The non-null values of the table's rows, in row order. */
	public <T> List<T> getValues(Class<? extends T> type) {
		List<T> values = new ArrayList<T>();
		for (CyRow row : table.getAllRows()) {
			T value = row.get(name, type);
			if (value != null)
				values.add(value);
		}
		return values;
	}
}
