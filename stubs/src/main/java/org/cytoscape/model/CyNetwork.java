/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A network of nodes and edges. Networks made from the same sibling share their node and edge
 * columns and values; each has its own network table.
 */
public class CyNetwork implements CyIdentifiable {
	public static final String NAME = "name";
	public static final String SELECTED = "selected";

	private static long lastSUID = 0;

	private final Long suid = nextSUID();
	protected final Map<Long, CyNode> nodes = new LinkedHashMap<Long, CyNode>();
	protected final Map<Long, CyEdge> edges = new LinkedHashMap<Long, CyEdge>();
	private final CyTable nodeTable;
	private final CyTable edgeTable;
	private final CyTable networkTable = new CyTable(null, Collections.singleton(suid));

	protected CyNetwork(CyNetwork sibling) {
		nodeTable = new CyTable(sibling == null ? null : sibling.nodeTable, nodes.keySet());
		edgeTable = new CyTable(sibling == null ? null : sibling.edgeTable, edges.keySet());
		networkTable.getRow(suid);
	}

	private static synchronized long nextSUID() {
		return ++lastSUID;
	}

	public Long getSUID() {
		return suid;
	}

	public CyNode addNode() {
		CyNode node = new CyNode(nextSUID());
		nodes.put(node.getSUID(), node);
		nodeTable.getRow(node.getSUID());
		return node;
	}

	/**
	 * No check is made that source and target belong to this network; Cytoscape throws
	 * IllegalArgumentException for a node the network does not hold.
	 */
	public CyEdge addEdge(CyNode source, CyNode target, boolean directed) {
		CyEdge edge = new CyEdge(nextSUID(), source, target, directed);
		edges.put(edge.getSUID(), edge);
		edgeTable.getRow(edge.getSUID());
		return edge;
	}

	/** Removes the nodes with all their edges. */
	public boolean removeNodes(Collection<CyNode> removed) {
		for (CyEdge edge : getEdgeList())
			if (removed.contains(edge.getSource()) || removed.contains(edge.getTarget()))
				edges.remove(edge.getSUID());
		for (CyNode node : removed)
			nodes.remove(node.getSUID());
		return true;
	}

	public CyNode getNode(long suid) {
		return nodes.get(suid);
	}

	public List<CyNode> getNodeList() {
		return new ArrayList<CyNode>(nodes.values());
	}

	public List<CyEdge> getEdgeList() {
		return new ArrayList<CyEdge>(edges.values());
	}

	public boolean containsNode(CyNode node) {
		return nodes.containsValue(node);
	}

	/** True when an edge joins a and b, either way. */
	public boolean containsEdge(CyNode a, CyNode b) {
		return !getConnectingEdgeList(a, b, CyEdge.Type.ANY).isEmpty();
	}

	public List<CyEdge> getAdjacentEdgeList(CyNode node, CyEdge.Type type) {
		List<CyEdge> list = new ArrayList<CyEdge>();
		for (CyEdge edge : edges.values()) {
			boolean incoming = edge.isDirected() && edge.getTarget() == node;
			if (type == CyEdge.Type.INCOMING ? incoming : edge.getSource() == node || edge.getTarget() == node)
				list.add(edge);
		}
		return list;
	}

	public List<CyNode> getNeighborList(CyNode node, CyEdge.Type type) {
		List<CyNode> list = new ArrayList<CyNode>();
		for (CyEdge edge : getAdjacentEdgeList(node, type))
			list.add(edge.getSource() == node ? edge.getTarget() : edge.getSource());
		return list;
	}

	public List<CyEdge> getConnectingEdgeList(CyNode a, CyNode b, CyEdge.Type type) {
		List<CyEdge> list = new ArrayList<CyEdge>();
		for (CyEdge edge : getAdjacentEdgeList(a, type))
			if ((edge.getSource() == a ? edge.getTarget() : edge.getSource()) == b)
				list.add(edge);
		return list;
	}

	public CyRow getRow(CyIdentifiable entry) {
		CyTable table = entry == this ? networkTable : entry instanceof CyNode ? nodeTable : edgeTable;
		return table.getRow(entry.getSUID());
	}

	public CyTable getDefaultNodeTable() {
		return nodeTable;
	}

	public CyTable getDefaultEdgeTable() {
		return edgeTable;
	}

	public CyTable getDefaultNetworkTable() {
		return networkTable;
	}
}
