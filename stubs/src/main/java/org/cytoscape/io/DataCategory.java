/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.io;

public enum DataCategory {
	NETWORK
}
