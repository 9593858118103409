/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.presentation.property;

public class ArrowShapeVisualProperty {
	public static final String NONE = "NONE";
	public static final String ARROW = "ARROW";
}
