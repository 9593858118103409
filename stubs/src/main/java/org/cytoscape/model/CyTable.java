/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A table over the rows of one network. The columns and values may be shared with the tables of
 * the other networks of the same root; the rows are the keys this network holds.
 */
public class CyTable {
	final Map<String, CyColumn> columns;
	final Map<Long, Map<String, Object>> data;
	private final Collection<Long> keys;

	CyTable(CyTable shared, Collection<Long> keys) {
		this.keys = keys;
		if (shared != null) {
			columns = shared.columns;
			data = shared.data;
		} else {
			columns = new LinkedHashMap<String, CyColumn>();
			data = new HashMap<Long, Map<String, Object>>();
			createColumn(CyIdentifiable.SUID, Long.class, true, null);
			createColumn(CyNetwork.NAME, String.class, false, null);
			createColumn("shared name", String.class, false, null);
			createColumn(CyNetwork.SELECTED, Boolean.class, false, false);
		}
	}

	public CyColumn getColumn(String name) {
		CyColumn col = columns.get(name);
		return col == null ? null : new CyColumn(this, col.name, col.type, col.defaultValue);
	}

	public Collection<CyColumn> getColumns() {
		List<CyColumn> list = new ArrayList<CyColumn>();
		for (String name : columns.keySet())
			list.add(getColumn(name));
		return list;
	}

	public CyColumn getPrimaryKey() {
		return getColumn(CyIdentifiable.SUID);
	}

	/**
	 * The immutable flag is ignored here, so deleteColumn can drop any column, even SUID, which
	 * Cytoscape refuses for immutable columns.
	 */
	public <T> void createColumn(String name, Class<? extends T> type, boolean immutable, T defaultValue) {
		if (columns.containsKey(name))
			throw new IllegalArgumentException("column " + name + " exists");
		columns.put(name, new CyColumn(null, name, type, defaultValue));
	}

	public <T> void createListColumn(String name, Class<T> elementType, boolean immutable, List<T> defaultValue) {
		createColumn(name, List.class, immutable, defaultValue);
	}

	public void deleteColumn(String name) {
		if (columns.remove(name) != null)
			for (Map<String, Object> values : data.values())
				values.remove(name);
	}

	public CyRow getRow(Object key) {
		Map<String, Object> values = data.computeIfAbsent((Long) key, k -> new HashMap<String, Object>());
		values.put(CyIdentifiable.SUID, key);
		return new CyRow(this, values);
	}

	public List<CyRow> getAllRows() {
		List<CyRow> rows = new ArrayList<CyRow>();
		for (Long key : new ArrayList<Long>(keys))
			rows.add(getRow(key));
		return rows;
	}

	public Collection<CyRow> getMatchingRows(String column, Object value) {
		List<CyRow> rows = new ArrayList<CyRow>();
		for (CyRow row : getAllRows())
			if (Objects.equals(row.get(column, Object.class), value))
				rows.add(row);
		return rows;
	}
}
