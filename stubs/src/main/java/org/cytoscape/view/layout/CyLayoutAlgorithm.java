/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.layout;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.Set;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.graph.SparseMultigraph;

/** The force-directed layout: JUNG's FRLayout over the view's nodes and edges. */
public class CyLayoutAlgorithm {
	public static final Set<View<CyNode>> ALL_NODE_VIEWS = new HashSet<View<CyNode>>();

	/**
	 * Null here; Cytoscape layouts return a context object.
	 */
	public Object createLayoutContext() {
		return null;
	}

	/**
	 * Ignores context, nodes and attribute, moving every node; Cytoscape moves only the given
	 * nodes unless the set is empty.
	 */
	public TaskIterator createTaskIterator(final CyNetworkView view, Object context, Set<View<CyNode>> nodes, String attribute) {
		return new TaskIterator(new AbstractTask() {
			public void run(TaskMonitor monitor) {
				SparseMultigraph<CyNode, CyEdge> graph = new SparseMultigraph<CyNode, CyEdge>();
				for (CyNode node : view.getModel().getNodeList())
					graph.addVertex(node);
				for (CyEdge edge : view.getModel().getEdgeList())
					graph.addEdge(edge, edge.getSource(), edge.getTarget());
				int side = 100 + 60 * (int) Math.sqrt(graph.getVertexCount());
				FRLayout<CyNode, CyEdge> layout = new FRLayout<CyNode, CyEdge>(graph, new Dimension(side, side));
				layout.initialize();
				while (!layout.done())
					layout.step();
				for (View<CyNode> nodeView : view.getNodeViews()) {
					nodeView.setVisualProperty(BasicVisualLexicon.NODE_X_LOCATION, layout.getX(nodeView.getModel()));
					nodeView.setVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION, layout.getY(nodeView.getModel()));
				}
			}
		});
	}
}
