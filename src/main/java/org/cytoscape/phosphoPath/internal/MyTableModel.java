/*
 * Backs the pathway table with four typed columns, starting with no rows, and reports each
 * column's class for sorting and rendering.
 */
package org.cytoscape.phosphoPath.internal;

import javax.swing.table.DefaultTableModel;

public class MyTableModel extends DefaultTableModel {
	Class<?>[] types = new Class<?>[] {
		String.class, Integer.class, Double.class, Double.class 
	};
	
	public MyTableModel() {
		super(0,4);
	}
	
	@Override
	public Class<?> getColumnClass(int col) {
		return types[col];
	}
}
