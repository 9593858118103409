/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.model.subnetwork;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

public class CySubNetwork extends CyNetwork {
	private final CyRootNetwork root;

	CySubNetwork(CyRootNetwork root, CySubNetwork sibling, Iterable<CyNode> nodes, Iterable<CyEdge> edges) {
		super(sibling);
		this.root = root;
		for (CyNode node : nodes)
			this.nodes.put(node.getSUID(), node);
		for (CyEdge edge : edges)
			this.edges.put(edge.getSUID(), edge);
	}

	public CyRootNetwork getRootNetwork() {
		return root;
	}
}
