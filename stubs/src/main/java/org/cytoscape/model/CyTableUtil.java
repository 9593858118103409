/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CyTableUtil {
	public static List<CyNode> getNodesInState(CyNetwork network, String column, boolean state) {
		List<CyNode> nodes = new ArrayList<CyNode>();
		for (CyNode node : network.getNodeList())
			if (Objects.equals(network.getRow(node).get(column, Boolean.class), state))
				nodes.add(node);
		return nodes;
	}
}
