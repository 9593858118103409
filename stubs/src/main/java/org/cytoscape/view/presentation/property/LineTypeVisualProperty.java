/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.presentation.property;

public class LineTypeVisualProperty {
	public static final String SOLID = "SOLID";
	public static final String DOT = "DOT";
}
