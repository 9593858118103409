/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.application.swing;

public enum CytoPanelName {
	WEST
}
