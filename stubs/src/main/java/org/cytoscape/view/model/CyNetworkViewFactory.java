/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.model;

import org.cytoscape.model.CyNetwork;

public class CyNetworkViewFactory {
	public CyNetworkView createNetworkView(CyNetwork network) {
		return new CyNetworkView(network);
	}
}
