/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.vizmap;

public class VisualMappingManager {
	private final VisualStyle style = new VisualStyle();

	public VisualStyle getCurrentVisualStyle() {
		return style;
	}
}
