/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.model.subnetwork;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;

/** Holds the subnetworks that share one set of node and edge columns. */
public class CyRootNetwork {
	private CySubNetwork first;

	/** A new subnetwork over these same nodes and edges. */
	public CySubNetwork addSubNetwork(Iterable<CyNode> nodes, Iterable<CyEdge> edges) {
		CySubNetwork sub = new CySubNetwork(this, first, nodes, edges);
		if (first == null)
			first = sub;
		return sub;
	}
}
