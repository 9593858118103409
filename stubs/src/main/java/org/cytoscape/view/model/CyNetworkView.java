/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/** A view of a network, with a View for each of its nodes and edges, also those added later. */
public class CyNetworkView {
	private final CyNetwork network;
	private final Map<CyIdentifiable, View<?>> views = new HashMap<CyIdentifiable, View<?>>();

	CyNetworkView(CyNetwork network) {
		this.network = network;
	}

	public CyNetwork getModel() {
		return network;
	}

	@SuppressWarnings("unchecked")
	private <S extends CyIdentifiable> View<S> viewOf(S entry, boolean present) {
		return present ? (View<S>) views.computeIfAbsent(entry, e -> new View<S>(entry)) : null;
	}

	public View<CyNode> getNodeView(CyNode node) {
		return viewOf(node, network.containsNode(node));
	}

	public View<CyEdge> getEdgeView(CyEdge edge) {
		return viewOf(edge, network.getEdgeList().contains(edge));
	}

	public Collection<View<CyNode>> getNodeViews() {
		List<View<CyNode>> list = new ArrayList<View<CyNode>>();
		for (CyNode node : network.getNodeList())
			list.add(getNodeView(node));
		return list;
	}

	/** Drawing is left to the host's window. */
	public void updateView() {
	}
}
