/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.io.read;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.Task;

public interface CyNetworkReader extends Task {
	CyNetwork[] getNetworks();

	CyNetworkView buildCyNetworkView(CyNetwork network);
}
