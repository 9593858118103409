/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.model;

import java.util.List;
import java.util.Map;

public class CyRow {
	private final CyTable table;
	private final Map<String, Object> values;

	CyRow(CyTable table, Map<String, Object> values) {
		this.table = table;
		this.values = values;
	}

	/** The row's value, else the column's default (null for a missing column). */
	@SuppressWarnings("unchecked")
	public <T> T get(String column, Class<? extends T> type) {
		if (values.containsKey(column))
			return (T) values.get(column);
		CyColumn col = table.columns.get(column);
		return col == null ? null : (T) col.defaultValue;
	}

	public <T> List<T> getList(String column, Class<T> type) {
		return get(column, List.class);
	}

	/** Setting "name" also sets "shared name". */
	public <T> void set(String column, T value) {
		if (!table.columns.containsKey(column))
			throw new IllegalArgumentException("no column " + column);
		values.put(column, value);
		if (CyNetwork.NAME.equals(column) && table.columns.containsKey("shared name"))
			values.put("shared name", value);
	}
}
