/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.model;

import java.util.LinkedHashSet;
import java.util.Set;

import org.cytoscape.application.CyApplicationManager;

public class CyNetworkManager {
	private final Set<CyNetwork> networks = new LinkedHashSet<CyNetwork>();
	private final CyApplicationManager applicationManager;

	public CyNetworkManager(CyApplicationManager applicationManager) {
		this.applicationManager = applicationManager;
	}

	/** Adds the network and makes it the current one. */
	public void addNetwork(CyNetwork network) {
		networks.add(network);
		applicationManager.setCurrentNetwork(network);
	}

	/** The networks in the order they were added. */
	public Set<CyNetwork> getNetworkSet() {
		return new LinkedHashSet<CyNetwork>(networks);
	}
}
