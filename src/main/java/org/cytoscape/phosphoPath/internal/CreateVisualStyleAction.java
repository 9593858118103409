/*
 * Styles and arranges the current network view. It splits node ids of the form "Name-Site", draws
 * arrowheads on directed edges and groups nodes of Type "phospho" under the node whose "shared
 * name" equals their "parent" value. It sets site and parent sizes, shrinks site labels and makes
 * each node's width equal its height. The "position" column acts as a flag: sites are placed on a
 * circle of radius 25 around their parent only when this run created that column. The view comes
 * from the constructor while the network comes from the application manager, so both must refer to
 * the same network.
 */
package org.cytoscape.phosphoPath.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.ArrowShapeVisualProperty;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

public class CreateVisualStyleAction extends AbstractTask  {

	private CyNetworkView netView;
	private final CyAppAdapter _adapter;
	private ArrayList<CyNode> parentNodes;
	String line;
	String[] items;
	Map<CyNode, List<CyNode>> interactions = new HashMap<CyNode, List<CyNode>>();
	Map<CyNode, Double> degreeList = new HashMap<CyNode, Double>();
	String[] itemsnew;
	String name;
	String id;
	String site;
	String type;
	boolean fillColumn = false;
	private ArrayList<CyNode> siteNodes;


	
	public CreateVisualStyleAction(CyNetworkView netView, final CyAppAdapter _adapter) {

			this.netView = netView;
			line = null;
			items = null;
			parentNodes = null;
			siteNodes = null;


			this._adapter = _adapter;
	}


	@Override
	public void run(TaskMonitor monitor) {

		CyNetwork network = this.getCurrentNetwork();

		CyTable table = network.getDefaultNodeTable();
		
		final List<String> ids = table.getColumn("id").getValues(String.class);
		

		Iterator<String> its = ids.iterator();

		// fillColumn becomes true only when the column did not exist yet; once it exists, later
		// runs leave site positions alone until another task deletes it.
		if(table.getColumn("position") == null){
			table.createColumn("position", Double.class, false, 0.0);
			fillColumn=true;
		}
		
		ArrayList<String> idArray = new ArrayList<String>();
		ArrayList<String> nameArray = new ArrayList<String>();
		String primaryKeyColname = table.getPrimaryKey().getName();
    	parentNodes = new ArrayList<CyNode>();
    	siteNodes = new ArrayList<CyNode>();

		// nameArray and idArray stay index-aligned: "ABC-S12" yields name "ABC" and id "ABC-S12",
		// while "ABC" or "A-B-C" yields a null id.
		while(its.hasNext()){
			line = its.next();
			itemsnew = line.split("-");

			// the part before '-' names the parent; only ids with exactly two parts are kept as site ids
			if(itemsnew.length  == 2){
				nameArray.add(itemsnew[0].trim());
				idArray.add(line);
			}
			else{
				nameArray.add(itemsnew[0].trim());
				idArray.add(null);			
			}
		}

		// Rows are turned into nodes through the primary key, and a row whose key or node is
		// missing is skipped.
		for(int i = 0; i < idArray.size(); i++){

			if(idArray.get(i) != null){

				String targetProt = nameArray.get(i);
				String siteProt = idArray.get(i);
				
				Collection<CyRow> result = table.getMatchingRows("name", targetProt);
				for (final CyRow protRow: result){
					Long parentId = protRow.get(primaryKeyColname, Long.class);

					if (parentId == null) { continue; }

					CyNode parentNode = network.getNode(parentId);
					if (parentNode == null) { continue; }

					this.parentNodes.add(parentNode);
				}
				
				Collection<CyRow> phosphoRows = table.getMatchingRows("id", siteProt);

				for (final CyRow row: phosphoRows){
					Long nodeId = row.get(primaryKeyColname, Long.class);

					if (nodeId == null) { continue; }

					CyNode node2 = network.getNode(nodeId);
					if (node2 == null) { continue; }

					siteNodes.add(node2);
				}
			}
		
		}
		List<CyEdge> edges = network.getEdgeList();
		Iterator<CyEdge> edgeIt = edges.iterator();

		while(edgeIt.hasNext()){
			CyEdge singleEdge = edgeIt.next();

			View<CyEdge> edgeView = netView.getEdgeView(singleEdge);

			// Only directed edges get a locked arrowhead at the target; undirected edges keep
			// whatever the style gives them.
			if(singleEdge.isDirected()){
				edgeView.setLockedValue(BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE, ArrowShapeVisualProperty.ARROW);
			}

		}


			List<CyNode> allNodeList = network.getNodeList();
			Iterator<CyNode> allNodes = allNodeList.iterator();

			// Site nodes here are chosen by the "Type" column, not by the id format parsed above.
			Collection<CyRow> phosphoRows = table.getMatchingRows("Type", "phospho");

			for (final CyRow row: phosphoRows){
				
				String parent = row.get("parent", String.class);
				
				Long longId = row.get(primaryKeyColname, Long.class);

				CyNode siteNode = network.getNode(longId);
				View<CyNode> nodeView = netView.getNodeView(siteNode);
				
				nodeView.setLockedValue(BasicVisualLexicon.NODE_SIZE, 15.0);
				
				// A site is attached to every row whose "shared name" equals its "parent" value,
				// so it can belong to more than one parent.
				Collection<CyRow> parentRows = table.getMatchingRows("shared name", parent);
				for (final CyRow parRow: parentRows){
					Long parLongId = parRow.get(primaryKeyColname, Long.class);

					CyNode parNode = network.getNode(parLongId);
					
					// Each parent's site list is created on first sight and kept free of
					// duplicates.
					if(interactions.containsKey(parNode)){
						
						if(!(interactions.get(parNode).contains(siteNode))){
						interactions.get(parNode).add(siteNode);
						}
					}
					else
					{
					interactions.put(parNode, new ArrayList<CyNode>());
					interactions.get(parNode).add(siteNode);
					}
				}
			}	
			
			// place the site nodes around their parent node
			for(CyNode parent: interactions.keySet()){
				// The angle restarts at 0 for every parent and grows by 20 degrees per site, so
				// with radius 25 the first site sits at about (x + 23.5, y + 8.6).
				Double degree = 0.0;
				
				List<CyNode> sites = interactions.get(parent);
				Integer nrSites = sites.size();
				View<CyNode> parView = netView.getNodeView(parent);
				Double x = parView.getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION);
				Double y = parView.getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION);
				
				// Parents with more than 10 sites are drawn at size 35; the angles wrap after 18
				// sites, so a 19th site (380 degrees) lands on the first one (20 degrees).
				if(nrSites > 10){
					parView.setLockedValue(BasicVisualLexicon.NODE_SIZE, 35.0);
				}
				
				for(CyNode eachSite: sites){
					
					degree = degree + 20.0;
					Double val = Math.cos(Math.toRadians(degree));
					Double valY = Math.sin(Math.toRadians(degree));
		
					// The node's SUID is the default node table's primary key, so it selects that
					// node's row.
					Long nodeID = eachSite.getSUID();
					final CyRow nodeRow = table.getRow(nodeID);
					if(fillColumn){
						// The stored position is the angle in degrees; for example, the third site
						// gets 60.0 and is placed at x + 12.5, y + 21.7.
						nodeRow.set("position", degree);
						
						View<CyNode> siteView = netView.getNodeView(eachSite);
						
						// These coordinates are set but not locked, so a later layout can still
						// move the sites.
						siteView.setVisualProperty(BasicVisualLexicon.NODE_X_LOCATION, x + val*25);
						siteView.setVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION, y + valY*25);
					}
				}	
			}
			
			while(allNodes.hasNext())
			{				
				CyNode node = allNodes.next();

				Long nodeID = node.getSUID();
				final CyRow nodeRow = table.getRow(nodeID);
				String type = nodeRow.get("Type", String.class);


				View<CyNode> allNodesView = netView.getNodeView(node);
				
				// The constant is compared first, so a node with no "Type" value is simply
				// skipped.
				if("phospho".equals(type)){
					
					allNodesView.setLockedValue(BasicVisualLexicon.NODE_LABEL_FONT_SIZE, 5);
				}
				
				double height = allNodesView.getVisualProperty(BasicVisualLexicon.NODE_HEIGHT);
				
				// Width is locked to the node's current height so every node is drawn as wide as
				// it is tall.
				allNodesView.setLockedValue(BasicVisualLexicon.NODE_WIDTH, height);
				
					
			}
		
		netView.updateView();



	}

	
	/**
	 * The network comes from the app adapter's application manager, independent of the view passed
	 * to the constructor.
	 */
	public CyNetwork getCurrentNetwork(){
		
		return _adapter.getCyApplicationManager().getCurrentNetwork();
	}

}
