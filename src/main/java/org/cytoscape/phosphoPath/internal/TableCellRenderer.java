package org.cytoscape.phosphoPath.internal;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the p- and q-value cells of the pathway table: scientific notation, two decimals.
 */
public class TableCellRenderer extends DefaultTableCellRenderer {

	@Override
	protected void setValue(Object value) {
		setText(String.format("%.2E", value));
	}
}
