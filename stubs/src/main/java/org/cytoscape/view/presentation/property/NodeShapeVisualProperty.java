/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.presentation.property;

public class NodeShapeVisualProperty {
	public static final String ELLIPSE = "ELLIPSE";
	public static final String RECTANGLE = "RECTANGLE";
}
