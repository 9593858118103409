/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.model;

import java.util.Collections;

import org.cytoscape.model.subnetwork.CyRootNetwork;

public class CyNetworkFactory {
	/** A new subnetwork of a new root network. */
	public CyNetwork createNetwork() {
		return new CyRootNetwork().addSubNetwork(Collections.<CyNode>emptyList(), Collections.<CyEdge>emptyList());
	}
}
