/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;

public class CyNetworkViewManager {
	private final List<CyNetworkView> views = new ArrayList<CyNetworkView>();
	private final CyApplicationManager applicationManager;

	public CyNetworkViewManager(CyApplicationManager applicationManager) {
		this.applicationManager = applicationManager;
	}

	/** Adds the view and makes it, and its network, current. */
	public void addNetworkView(CyNetworkView view) {
		views.add(view);
		applicationManager.setCurrentNetworkView(view);
	}

	public Collection<CyNetworkView> getNetworkViews(CyNetwork network) {
		List<CyNetworkView> list = new ArrayList<CyNetworkView>();
		for (CyNetworkView view : views)
			if (view.getModel() == network)
				list.add(view);
		return list;
	}
}
