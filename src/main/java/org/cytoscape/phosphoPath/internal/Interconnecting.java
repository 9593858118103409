/*
 * Adds linking proteins to the current network so that isolated pathway genes get connected, for
 * each pathway chosen in the control panel. run walks each selected pathway's genes and looks up
 * their node rows. A phospho node with no incoming edge goes to findKinaseNodes, which adds
 * kinases of that site that share the pathway. A protein node goes to findDatabaseNodes, which
 * adds one interactor that bridges it to another pathway member already in the network. Every
 * added node gets the run's counter as its Type and a one-item Pathways list, and is drawn opaque
 * with red dotted lines. The methods share network, networkTable, ids, selectedPathway,
 * membersPathway and names as fields, and reload the first three from the current network as nodes
 * are added.
 */
package org.cytoscape.phosphoPath.internal;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.presentation.property.LineTypeVisualProperty;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

public class Interconnecting extends AbstractTask {

    /**
     * Supplies two maps: phospho site to kinases (interactions), read by findKinaseNodes, and
     * kinase to substrates (subPerKinase), read by findDatabaseNodes.
     */
    private WebServiceClient webClient;
    /**
     * Reassigned from getCurrentNetwork throughout the task, so it always follows whichever
     * network is current at the time.
     */
    CyNetwork network;
    Set<CyNetwork> allNetworks = new HashSet<CyNetwork>();
    Map<String, List<String>> kinases = new HashMap<String, List<String>>();
    boolean fail = false;

    private final WikiPath pathClient;
    private final CyNetworkManager networkManager;
    private final MyControlPanel controlPanel;
    private final CyApplicationManager cyApplicationManagerServiceRef;
    private final BiogridServiceClient biogrid;
    private final CyAppAdapter adapter;
    /**
     * Copy of the BioGRID map from gene name to interactor names, filled at the start of run; both
     * find methods look up second-hop partners here.
     */
    Map<String, List<String>> interactions = new HashMap<String, List<String>>();

    String[] items;
    /**
     * Gene names of the selected pathway being processed.
     */
    List<String> membersPathway = new ArrayList<String>();
    /**
     * The pathway being processed; run sets it, and each find method sets it again from its own
     * argument before use.
     */
    String selectedPathway;


    /**
     * Copied from the control panel at the start of run. Its string form is the Type of every node
     * this task adds, and findDatabaseNodes skips rows with that Type so new nodes never serve as
     * bridge endpoints.
     */
    int counter;

    /**
     * Goes up by one for each node added and is not reset anywhere in this class.
     */
    int addedProteins = 0;

    CyEventHelper eventHelper;
    CyTable networkTable;

    List<String> nodeNameMap;
    /**
     * ids holds the values of whichever column was loaded last: "id" in run's setup and in
     * findKinaseNodes, "shared name" in run's gene loop and in findDatabaseNodes. Membership tests
     * use it as the list of names already in the network.
     */
    List<String> ids, symbols, geneNames;
    /**
     * Kinase names added by findKinaseNodes; findDatabaseNodes will not add an interactor that
     * appears here.
     */
    List<String> names = new ArrayList<String>();


    /**
     * Keeps the services needed later; networkFactory and taskFactory are accepted but not stored.
     */
    public Interconnecting(final CyNetworkFactory networkFactory,
                           final CyNetworkManager networkManager,

                           final CreateNetworkViewTaskFactory taskFactory,

                           final MyControlPanel controlPanel,
                           final WikiPath pathClient,

                           final CyApplicationManager cyApplicationManagerServiceRef,
                           final BiogridServiceClient biogrid,
                           final WebServiceClient webClient,
                           final CyAppAdapter adapter) {
        this.pathClient = pathClient;
        this.networkManager = networkManager;
        this.biogrid = biogrid;
        this.controlPanel = controlPanel;
        this.webClient = webClient;
        this.cyApplicationManagerServiceRef = cyApplicationManagerServiceRef;
        this.adapter = adapter;
    }

    @Override
    public void run(final TaskMonitor taskMonitor) throws Exception {
        counter = controlPanel.counter;

        nodeNameMap = new ArrayList<String>();
        network = getCurrentNetwork();


        if (biogrid.interactions != null) {
            interactions.putAll(biogrid.interactions);
            // The view is fetched once here and refreshed after each protein node is handled.
            CyNetworkView netView = cyApplicationManagerServiceRef.getCurrentNetworkView();



            networkTable = network.getDefaultNodeTable();
            ids = networkTable.getColumn("id").getValues(String.class);
            geneNames = networkTable.getColumn("shared name").getValues(String.class);
            symbols = networkTable.getColumn("Symbol").getValues(String.class);
            names.add("");



            // Primary key column name, used to turn each matched row back into its CyNode.
            String primaryKeyColname = networkTable.getPrimaryKey().getName();


            // membersPathway holds the members of the current pathway only.
            for (String select : controlPanel.selectedPathways) {
                selectedPathway = select;
                // Clearing before each pathway keeps membersPathway limited to the current
                // pathway's gene names, which findDatabaseNodes uses as its membership filter.
                membersPathway.clear();
                // Both pathway maps need an entry for every selected pathway; a missing entry
                // yields null, and the enhanced for loops below would then throw a
                // NullPointerException.
                List<String> genes = pathClient.genesPerPathway.get(selectedPathway);
                String[] allMembersInSelectedPathway = pathClient.geneNamesPerPathway.get(selectedPathway);

                for (String m : allMembersInSelectedPathway) {
                    membersPathway.add(m);
                }
                for (String gene : genes) {
                    // Reloaded for every gene because earlier steps may have added nodes; from
                    // here on ids holds shared-name values, which is what findDatabaseNodes
                    // compares against.
                    network = getCurrentNetwork();
                    networkTable = network.getDefaultNodeTable();
                    ids = networkTable.getColumn("shared name").getValues(String.class);

                    // Rows are found by their id value; every row with that id is handled on its
                    // own.
                    Collection<CyRow> pathwayRow = networkTable.getMatchingRows("id", gene);
                    for (CyRow row : pathwayRow) {
                        // every pathway gene member is an unconnected node that needs to be connected
                        String geneSymbol = row.get("shared name", String.class);
                        // Type must be set on every matched row, since equals is called on it
                        // directly.
                        String type = row.get("Type", String.class);


                        // Incoming edges count as kinases because connectNodes draws the edge from
                        // the kinase to the site.
                        if (type.equals("phospho")) {
                            Long longID = row.get(primaryKeyColname, Long.class);
                            CyNode pathwayNode = network.getNode(longID);
                            List<CyNode> kinase = network.getNeighborList(pathwayNode, CyEdge.Type.INCOMING);


                            if (kinase.isEmpty()) {
                                findKinaseNodes(gene, pathwayNode, selectedPathway);
                            }
                        }
                        if (type.equals("protein")) {
                            Long longID = row.get(primaryKeyColname, Long.class);
                            CyNode pathwayNode = network.getNode(longID);
                            findDatabaseNodes(geneSymbol, pathwayNode, selectedPathway);
                            netView.updateView();

                        }
                    }
                }
            }
        }
    }



    /**
     * Builds a two-hop bridge. For example, with gene A interacting with B, B interacting with C,
     * C already a node, and B and C both pathway members but B not yet present, B is added with
     * edges A–B and B–C.
     */
    public void findDatabaseNodes(String gene, CyNode unconnectedNode, String pathway) {

        // for those pathway genes that are unconnected to any database genes
        List<CyNode> neighbors = network.getNeighborList(unconnectedNode, CyEdge.Type.ANY);
        String primaryKeyColname = networkTable.getPrimaryKey().getName();
        // Stays empty until the first bridge node is added, so each call adds at most one node;
        // later matches only reload the network fields.
        List<String> selectedPathwayList = new ArrayList<String>();
        selectedPathway = pathway;


        if (interactions.containsKey(gene)) {
            List<String> interactors = interactions.get(gene); // gets the list of all interactions per geneSymbol

            // for the interactors
            for (String eachInteractor : interactors) {
                // makes sure each interactor is not already in the network and that it is part of the same pathway
                if (interactions.containsKey(eachInteractor) && !(ids.contains(eachInteractor)) && !(names.contains(eachInteractor)) &&
                        (membersPathway.contains(eachInteractor))) {


                    List<String> withinInteractors = interactions.get(eachInteractor); // get the list of interactors for each interactor

                    // checks each interactor per interactor
                    for (String withinInteractor : withinInteractors) {

                        // The far end must already be a node, must not be the starting gene, and
                        // must be a pathway member.
                        if (ids.contains(withinInteractor) & !withinInteractor.equals(gene) &&
                                membersPathway.contains(withinInteractor)) { // checks if the pathway gene is already in the network

                            Collection<CyRow> connectRow = network.getDefaultNodeTable().getMatchingRows("shared name", withinInteractor);
                            for (CyRow row : connectRow) { // connect the node to the interactor within the pathway
                                String check = row.get("Type", String.class);

                                // Rows whose Type equals the counter string were added by this
                                // task and are skipped as endpoints.
                                if (!check.equals(Integer.toString(counter))) {

                                    Long longID = row.get(primaryKeyColname, Long.class);
                                    CyNode connectNode = network.getNode(longID);

                                    // if the unconnected node is not already connected to connNode
                                    if (!neighbors.contains(connectNode)) {
                                    	
                                    	// Only add a new intermediate protein if it was not already added previously
                                        if (selectedPathwayList.isEmpty()) {
                                        	addedProteins++;
                                        	
	                                        CyNode dbNode = network.addNode();
	                                        CyRow attributes = network.getRow(dbNode);
	                                        attributes.set(CyNetwork.NAME, eachInteractor);
	                                        attributes.set("id", eachInteractor);
	                                        // Type carries the counter so this node is recognised
	                                        // later as added by this run.
	                                        attributes.set("Type", Integer.toString(counter));
	                                        
	                                        selectedPathwayList.add(selectedPathway);
	                                        attributes.set("Pathways", selectedPathwayList);
	
	                                        // Adds undirected edges from the unconnected node to
	                                        // the new node and from the new node to the endpoint.
	                                        connectProteinNodes(unconnectedNode, dbNode, connectNode);
	
	                                        // if the eachInteractor is a kinase
	                                        if (webClient.subPerKinase.containsKey(eachInteractor)) {
	                                            List<String> substrates = webClient.subPerKinase.get(eachInteractor);
	                                            for (String sub : substrates) {
	                                                if (ids.contains(sub)) { // to make sure the node is in the network
	                                                    Collection<CyRow> subRow = networkTable.getMatchingRows("shared name", sub);
	                                                    for (CyRow rows : subRow) {
	                                                    	// check if site and kinase are part of the pathway
	                                                        List<String> subPathway = rows.get("Pathways", List.class);
	                                                        // Rows without a Pathways value are skipped instead
	                                                        // of raising an error.
	                                                        if (subPathway != null && subPathway.contains(selectedPathway)) {
	                                                            Long subLongID = rows.get(primaryKeyColname, Long.class);
	                                                            CyNode subNode = network.getNode(subLongID);
	                                                            connectNodes(subNode, dbNode);
	                                                        }
	                                                    }
	                                                }
	                                            }
	                                        }
                                        }

                                        // update the networks
                                        network = getCurrentNetwork();
                                        // Reloaded so the next tests see the node just added.
                                        networkTable = network.getDefaultNodeTable();
                                        ids = networkTable.getColumn("shared name").getValues(String.class);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Joins two nodes through the new database node with two undirected edges. Both edges and the
     * new node get locked red dotted styling, which takes precedence over the visual style.
     */
    public void connectProteinNodes(CyNode unconnectedNode, CyNode databaseNode, CyNode networkNode) {
        CyNetworkView netView = cyApplicationManagerServiceRef.getCurrentNetworkView();
        netView.updateView();
        network.addEdge(unconnectedNode, databaseNode, false);
        network.addEdge(databaseNode, networkNode, false);
        netView.updateView();

        // Because databaseNode was just created, each list holds only the edge added above.
        List<CyEdge> nodeToDB = network.getConnectingEdgeList(unconnectedNode, databaseNode, CyEdge.Type.ANY);
        List<CyEdge> DBtoNode = network.getConnectingEdgeList(databaseNode, networkNode, CyEdge.Type.ANY);


        netView.updateView();
        for (CyEdge nodeDB : nodeToDB) {
            View<CyEdge> nodeDBview = netView.getEdgeView(nodeDB);
            nodeDBview.setLockedValue(BasicVisualLexicon.EDGE_TRANSPARENCY, 255);
            nodeDBview.setLockedValue(BasicVisualLexicon.EDGE_PAINT, Color.red);
            nodeDBview.setLockedValue(BasicVisualLexicon.EDGE_LINE_TYPE, LineTypeVisualProperty.DOT);
            netView.updateView();
        }

        netView.updateView();

        for (CyEdge DBnode : DBtoNode) {
            View<CyEdge> nodeDBview = netView.getEdgeView(DBnode);
            nodeDBview.setLockedValue(BasicVisualLexicon.EDGE_TRANSPARENCY, 255);
            nodeDBview.setLockedValue(BasicVisualLexicon.EDGE_PAINT, Color.red);
            nodeDBview.setLockedValue(BasicVisualLexicon.EDGE_LINE_TYPE, LineTypeVisualProperty.DOT);
        }
        netView.updateView();
        // Only the new middle node is restyled; the two nodes it joins keep their look.
        View<CyNode> DBnodeView = netView.getNodeView(databaseNode);
        DBnodeView.setLockedValue(BasicVisualLexicon.NODE_TRANSPARENCY, 255);
        DBnodeView.setLockedValue(BasicVisualLexicon.NODE_BORDER_PAINT, Color.red);
        DBnodeView.setLockedValue(BasicVisualLexicon.NODE_BORDER_LINE_TYPE, LineTypeVisualProperty.DOT);
        DBnodeView.setLockedValue(BasicVisualLexicon.NODE_FILL_COLOR, Color.white);
        DBnodeView.setLockedValue(BasicVisualLexicon.NODE_LABEL_COLOR, Color.red);
        DBnodeView.setLockedValue(BasicVisualLexicon.NODE_LABEL_FONT_SIZE, 6);
        netView.updateView();
    }

    // if kninase is already present in network, then connect without adding another node, need to check again that
    // interactor is part of the same pathway
    public void connectTwoProteins(CyNode unconnectedNode, CyNode databaseNode) {
        CyNetworkView netView = cyApplicationManagerServiceRef.getCurrentNetworkView();
        netView.updateView();
        network.addEdge(unconnectedNode, databaseNode, false);

        List<CyEdge> nodeToDB = network.getConnectingEdgeList(unconnectedNode,
                databaseNode, CyEdge.Type.ANY);

        netView.updateView();


        for (CyEdge nodeDB : nodeToDB) {
            View<CyEdge> nodeDBview = netView.getEdgeView(nodeDB);
            nodeDBview.setLockedValue(BasicVisualLexicon.EDGE_TRANSPARENCY, 255);
            nodeDBview.setLockedValue(BasicVisualLexicon.EDGE_PAINT, Color.red);
            nodeDBview.setLockedValue(BasicVisualLexicon.EDGE_LINE_TYPE, LineTypeVisualProperty.DOT);
            netView.updateView();
        }
    }

    /**
     * For a phospho site, adds every kinase known for it that belongs to the pathway and is not
     * yet in the network. Each kinase gets a directed edge into the site and undirected edges to
     * its BioGRID partners in the same pathway.
     */
    public void findKinaseNodes(String site, CyNode unconnectedNode, String pathway) {

        network = getCurrentNetwork();
        networkTable = network.getDefaultNodeTable();
        // ids is reloaded from the id column on entry, so a kinase added while handling an earlier
        // site counts as present and is not added again.
        ids = networkTable.getColumn("id").getValues(String.class);
        selectedPathway = pathway;
        String primaryKeyColname = networkTable.getPrimaryKey().getName();
        List<String> selectedPathwayList = new ArrayList<String>();


        if (webClient.interactions.containsKey(site)) {
            List<String> kinases = webClient.interactions.get(site);


            for (String eachKinase : kinases) {

                if (pathClient.pathwaysPerGene.containsKey(eachKinase)) {

                    // checks if in the same pathway
                    List<String> pathways = pathClient.pathwaysPerGene.get(eachKinase);
                    // A kinase counts only if its pathway list includes this pathway and its id is
                    // not yet a node.
                    if (pathways.contains(selectedPathway) && !ids.contains(eachKinase)) {
                    	addedProteins++;
                    	
                        CyNode dbNode = network.addNode();
                        CyRow attributes = network.getRow(dbNode);
                        attributes.set("id", eachKinase);
                        attributes.set(CyNetwork.NAME, eachKinase);
                        attributes.set("Type", Integer.toString(counter));
                        // Each new row gets its own list holding the pathway.
                        selectedPathwayList = new ArrayList<String>();
                        selectedPathwayList.add(selectedPathway);
                        attributes.set("Pathways", selectedPathwayList);
                        // Recording the kinase keeps findDatabaseNodes from adding the same name
                        // as a bridge protein.
                        names.add(eachKinase);

                        // Directs the edge from the kinase to the site, which gives the site an
                        // incoming neighbour so run will not process it again.
                        connectNodes(unconnectedNode, dbNode);

                        if (interactions.containsKey(eachKinase)) {
                            List<String> interactors = interactions.get(eachKinase);

                            for (String inter : interactors) {
                                // ids still holds id values here, matching the id column used in
                                // the row lookup below.
                                if (ids.contains(inter)) { // already in myPathNetwork

                                    Collection<CyRow> interRow = networkTable.getMatchingRows("id", inter);
                                    for (CyRow row : interRow) {
                                        List<String> nodePathways = row.get("Pathways", List.class);

                                        // make sure node is part of the same selectedPathway
                                        if (nodePathways != null && !nodePathways.isEmpty() &&
                                                nodePathways.contains(selectedPathway)) {
                                            Long longID = row.get(primaryKeyColname, Long.class);
                                            CyNode interNode = network.getNode(longID);

                                            connectTwoProteins(dbNode, interNode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a directed edge from databaseNode to unconnectedNode, then locks red dotted styling on
     * that edge and on databaseNode. findDatabaseNodes passes the substrate first, so there the
     * edge runs from the new kinase to the substrate.
     */
    public void connectNodes(CyNode unconnectedNode, CyNode databaseNode) {
        CyNetworkView netView = cyApplicationManagerServiceRef.getCurrentNetworkView();
        netView.updateView();
        // The edge goes from databaseNode to unconnectedNode, which is what run's
        // incoming-neighbour check relies on.
        network.addEdge(databaseNode, unconnectedNode, true);

        List<CyEdge> nodeToDB = network.getConnectingEdgeList(unconnectedNode,
                databaseNode, CyEdge.Type.ANY);

        netView.updateView();

        for (CyEdge nodeDB : nodeToDB) {
            View<CyEdge> nodeDBview = netView.getEdgeView(nodeDB);
            nodeDBview.setLockedValue(BasicVisualLexicon.EDGE_TRANSPARENCY, 255);
            nodeDBview.setLockedValue(BasicVisualLexicon.EDGE_PAINT, Color.red);
            nodeDBview.setLockedValue(BasicVisualLexicon.EDGE_LINE_TYPE, LineTypeVisualProperty.DOT);

        }

        netView.updateView();

        View<CyNode> DBnodeView = netView.getNodeView(databaseNode);
        DBnodeView.setLockedValue(BasicVisualLexicon.NODE_TRANSPARENCY, 255);
        DBnodeView.setLockedValue(BasicVisualLexicon.NODE_BORDER_PAINT, Color.red);
        DBnodeView.setLockedValue(BasicVisualLexicon.NODE_BORDER_LINE_TYPE, LineTypeVisualProperty.DOT);
        DBnodeView.setLockedValue(BasicVisualLexicon.NODE_FILL_COLOR, Color.white);
        DBnodeView.setLockedValue(BasicVisualLexicon.NODE_LABEL_COLOR, Color.red);
        DBnodeView.setLockedValue(BasicVisualLexicon.NODE_LABEL_FONT_SIZE, 6);
        netView.updateView();
    }


    /**
     * Asks the application manager each time, so the task acts on the network that is current at
     * the moment of the call.
     */
    public CyNetwork getCurrentNetwork() {
        return adapter.getCyApplicationManager().getCurrentNetwork();
    }

    /**
     * Wraps whichever network the field held last.
     */
    public CyNetwork[] getNetworks() {
        return new CyNetwork[]{network};
    }

}
