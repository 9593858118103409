/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.model;

public interface CyIdentifiable {
	String SUID = "SUID";

	Long getSUID();
}
