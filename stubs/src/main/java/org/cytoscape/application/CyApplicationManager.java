/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.application;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;

public class CyApplicationManager {
	private CyNetwork network;
	private CyNetworkView view;

	public CyNetwork getCurrentNetwork() {
		return network;
	}

	/** A current view of another network stops being current. */
	public void setCurrentNetwork(CyNetwork network) {
		this.network = network;
		if (view != null && view.getModel() != network)
			view = null;
	}

	public CyNetworkView getCurrentNetworkView() {
		return view;
	}

	/** Makes the view current, and its network. */
	public void setCurrentNetworkView(CyNetworkView view) {
		this.view = view;
		this.network = view.getModel();
	}
}
