/*
 * Builds a new subnetwork from the network named "PhosphoPathNetwork" and shows it. The new
 * subnetwork keeps only the nodes whose "Pathways" list contains a pathway selected on the control
 * panel, plus the edges whose two ends are both kept. run finds the source network and its view,
 * then filters nodes and edges and adds the result under the same root network. It names the
 * subnetwork and copies each node's tooltip from the old view into the new one, matching nodes
 * through the "id" column. It then registers the network and its view and queues the view task
 * from the factory.
 */
package org.cytoscape.phosphoPath.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.swing.DialogTaskManager;

public class CreateNetworkTask extends AbstractTask {

	
	public CreateNetworkTask(MyControlPanel controlPanel,CyNetworkFactory networkFactory, CyNetworkViewFactory viewFactory,
			CyNetworkManager networkManager, CyNetworkViewManager networkViewManager, DialogTaskManager taskManager, CreateNetworkViewTaskFactory viewTaskFactory,
			CyAppAdapter adapter) {

		this.controlPanel = controlPanel;
		this.networkFactory = networkFactory;
		this.viewFactory = viewFactory;
		this.networkManager = networkManager;
		this.networkViewManager = networkViewManager;
		this.taskManager = taskManager;
		this.viewTaskFactory = viewTaskFactory;
		this.adapter = adapter;
	}

	
	CyNetwork completeNetwork;
	CyNetworkView completeNetworkView;
	CyNetworkView myView;
	CyNetwork network;
	CyNetwork pathwayNetwork;
	Set<CyNetwork> allNetworks;
	Collection<CyNetworkView> allNetworkViews;
	CyTable oldEdgeTable;
	private DialogTaskManager taskManager;
	private CreateNetworkViewTaskFactory viewTaskFactory;
	private MyControlPanel controlPanel;
	private CyNetworkFactory networkFactory;
	private CyNetworkViewFactory viewFactory;
	private CyNetworkManager networkManager;
	private CyNetworkViewManager networkViewManager;
	private final CyAppAdapter adapter;
	/**
	 * Nodes chosen for the pathway subnetwork; as a field it is not cleared between calls of run.
	 */
	List<CyNode> pathwayNodes = new ArrayList<CyNode>();
	Map<CyNode, List<CyNode>> connectors = new HashMap<CyNode, List<CyNode>>();
	Map<CyNode, List<CyNode>> connectorsPhos = new HashMap<CyNode, List<CyNode>>();
	/**
	 * Maps each node of the new subnetwork to the tooltip text read from the complete network's
	 * view; filled before the new view exists and read when tooltips are locked on it.
	 */
	Map<CyNode, String> infoPerNode = new HashMap<CyNode, String>();
	String id;
	String name;
	String parent;
	String sharedName;
	List<String> pathways = new ArrayList<String>();
	List<Integer> multiplicities = new ArrayList<Integer>();
	String aminoAcids;
	
	@Override
	public void run(final TaskMonitor monitor) throws Exception {


		// A network named "PhosphoPathNetwork" must exist before run; when several share that
		// name, the last one iterated is used.
		allNetworks = networkManager.getNetworkSet();

		for (CyNetwork net : allNetworks) {
			if (net.getRow(net).get("name", String.class)
					.equals("PhosphoPathNetwork")) {
				network = net;
			}
		}
		
		
		// The cast needs the found network to be a subnetwork; its root is used below so the
		// pathway network is built from the same node and edge objects.
		CyRootNetwork root = ((CySubNetwork) network).getRootNetwork();
		allNetworkViews = networkViewManager.getNetworkViews(network);

		// Only the last view in the collection is kept, and it supplies the tooltips copied later.
		for (CyNetworkView view : allNetworkViews) {
			completeNetworkView = view;
		}

		oldEdgeTable = network.getDefaultEdgeTable();
		
		Collection<CyNode> allNodes = network.getNodeList();
		network.getEdgeList();

		// A node is added once even if it matches several selected pathways; nodes whose
		// "Pathways" list is null are never kept.
		for (CyNode node : allNodes) {
			CyRow nodeRow = network.getRow(node);
			List<String> pathways = nodeRow.getList("Pathways", String.class);

			for (String select : controlPanel.selectedPathways) {

				if (pathways != null) {
					if (pathways.contains(select) && !pathwayNodes.contains(node)) {
						pathwayNodes.add(node);
					}
				}
			}
		}	
		List<CyNode> nodes = network.getNodeList();
		List<CyEdge> edges = network.getEdgeList();

		// Nodes to drop are gathered first and removed in a second loop, so the list is not
		// changed while it is being iterated.
		List<CyNode> toRemove = new ArrayList<CyNode>();
		for(CyNode eachNode: nodes){
			if(pathwayNodes.contains(eachNode)){}
			else{toRemove.add(eachNode);}
		}
		for(CyNode removeNode: toRemove){
			nodes.remove(removeNode);
		}
		List<CyEdge> toRemoveEdges = new ArrayList<CyEdge>();
		// An edge survives only if both ends were kept, e.g. an edge from a kept node to a dropped
		// node is removed.
		for(CyEdge edge:edges){
			if(!(nodes.contains(edge.getSource()))){	
				toRemoveEdges.add(edge);
			}
			else if(!(nodes.contains(edge.getTarget()))){
				toRemoveEdges.add(edge);
			}
		}
		for(CyEdge removeEdge: toRemoveEdges){
			edges.remove(removeEdge);
		}
		// Adding the kept nodes and edges to the shared root makes the new subnetwork reuse the
		// same CyNode objects.
		final CySubNetwork pathwayNetwork = root.addSubNetwork(nodes, edges);
		// With more than one selected pathway the network gets the generic name; with exactly one
		// it takes the panel's single selected pathway name.
		if(controlPanel.selectedPathways.size() > 1){	
			pathwayNetwork.getRow(pathwayNetwork).set("name", "Multiple pathways");
		}
		else{
			pathwayNetwork.getRow(pathwayNetwork).set("name", controlPanel.selectedPathway );			
		}
		// The primary key column name turns matched rows back into nodes of the new network.
		String primaryKeyColname = pathwayNetwork.getDefaultNodeTable().getPrimaryKey().getName();

		// carry each node's tooltip over from the complete network view
		for(CyNode node: nodes){
			
			// The complete network's view must hold a view for every kept node, since the tooltip
			// is read from it.
			View<CyNode> oldNodeView  = completeNetworkView.getNodeView(node);
			String tooltipValue = oldNodeView.getVisualProperty(BasicVisualLexicon.NODE_TOOLTIP);
			String id = network.getRow(node).get("id", String.class);
    		// Every row in the new node table with the same "id" gets this tooltip, so nodes
    		// sharing an id end up with the tooltip of the last matching source node.
    		Collection<CyRow> matching = pathwayNetwork.getDefaultNodeTable().getMatchingRows("id", id);
    		for (CyRow matchRow: matching) {
    			Long nodeLong = matchRow.get(primaryKeyColname, Long.class);
    			CyNode newNode = pathwayNetwork.getNode(nodeLong);
    			
    			this.infoPerNode.put(newNode, tooltipValue);
    		}
		}
		
		// The network is registered before its view is created and added.
		networkManager.addNetwork(pathwayNetwork);

    	myView  = viewFactory.createNetworkView(pathwayNetwork);
    	List<CyNode> allNetworkNodes = pathwayNetwork.getNodeList();
    	for(CyNode newnode: allNetworkNodes){
			   View<CyNode> nodeView = myView.getNodeView(newnode);
			   // The tooltip is locked so the visual style cannot override it; a node missing from
			   // infoPerNode gets a null tooltip.
			   nodeView.setLockedValue(BasicVisualLexicon.NODE_TOOLTIP, infoPerNode.get(newnode));
	    	}

		networkViewManager.addNetworkView(myView);

		// The view task is created at this call and reads the application's current network view
		// at that moment.
		this.taskManager.execute(this.viewTaskFactory.createTaskIterator());
	}
}
