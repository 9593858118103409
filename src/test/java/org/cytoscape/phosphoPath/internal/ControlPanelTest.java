/*
 * Drives the app's control panel as a user would. Most tests first load example.phos and all
 * database sources through importAll, then select pathway rows or node rows, type into the panel's
 * text fields and press its buttons through clickForMessage. A null result there means the handler
 * showed no dialog; a string is the exact message it showed. Results are read back from node, edge
 * and network rows and from the current view's visual properties, so the network field and the
 * current view must belong to the same network. The last tests cover the messages shown when there
 * is no network, no chosen pathway, no selected nodes or no database data.
 */
package org.cytoscape.phosphoPath.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTableUtil;
import org.cytoscape.task.NodeViewTaskFactory;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.ArrowShapeVisualProperty;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.presentation.property.LineTypeVisualProperty;
import org.cytoscape.view.presentation.property.NodeShapeVisualProperty;
import org.cytoscape.work.swing.DialogTaskManager;
import org.junit.Test;
import org.osgi.framework.ServiceReference;

/** The control panel's buttons and pathway table, clicked after the example and database imports. */
public class ControlPanelTest extends AppTestBase {
	/**
	 * Compared with equals, so any change to the app's wording must be copied here exactly.
	 */
	static final String NO_DATABASE = "This option is only possible after extracting information from databases. To run, go to File,Import,Table,Public databases, PhosphoPath database import";

	/**
	 * Set by importAll or by a test itself; the helpers below read it, so it must be set before
	 * they are called.
	 */
	CyNetwork network;

	void importAll() throws Exception {
		network = importExample();
		importDatabases();
	}

	CyNode node(String name) {
		return node(network, name);
	}

	View<CyNode> nodeView(String name) {
		// Looks the node up in the network field but the view in the current view, so the two must
		// match or this gives null.
		return applicationManager.getCurrentNetworkView().getNodeView(node(name));
	}

	CyEdge edge(String source, String target) {
		// Takes the first connecting edge in any direction; with no edge, get(0) throws
		// IndexOutOfBoundsException.
		return network.getConnectingEdgeList(node(source), node(target), CyEdge.Type.ANY).get(0);
	}

	void selectPathway(String pathway) {
		// setRowSelectionInterval replaces the selection, so a second call leaves only the second
		// pathway selected, as the test at 204 relies on.
		for (int i = 0; i < controlPanel.table.getRowCount(); i++)
			if (pathway.equals(controlPanel.table.getValueAt(i, 0)))
				controlPanel.table.setRowSelectionInterval(i, i);
	}

	boolean selected(String name) {
		// Unboxes the stored Boolean, so a row whose selected value is null throws
		// NullPointerException.
		return nodeRow(network, name).get(CyNetwork.SELECTED, Boolean.class);
	}

	@Test
	public void restoreRefillsThePathwayTableFromTheNetworkTable() throws Exception {
		importAll();
		((MyTableModel) controlPanel.table.getModel()).setRowCount(0);
		assertNull(clickForMessage(controlPanel.restore));
		List<?> pathways = network.getRow(network).getList("Pathway", String.class);
		assertEquals(pathways.size(), controlPanel.table.getRowCount());
		assertEquals(pathways.get(0), controlPanel.table.getValueAt(0, 0));
		// Column 3 holds the q-value, in the same order as the network's Pathway list.
		assertEquals(network.getRow(network).getList("q-value", Double.class).get(0), controlPanel.table.getValueAt(0, 3));
	}

	@Test
	public void forceDirectedLayoutSpreadsTheNodes() throws Exception {
		importAll();
		assertNull(clickForMessage(controlPanel.view));
		// Two different x positions show that the layout moved the nodes.
		assertNotEquals(nodeView("GSK3B").getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION),
				nodeView("MAPK1").getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION));
	}

	@Test
	public void networkViewPlacesSitesAroundTheirProteinsWithArrows() throws Exception {
		importAll();
		assertNull(clickForMessage(controlPanel.view2));
		// The kinase import gives the edge AKT1 to GSK3B-S9, which this view is expected to draw
		// with a target arrow.
		assertEquals(20.0, nodeRow(network, "GSK3B-S9").get("position", Double.class), 0);
		assertEquals(15.0, nodeView("GSK3B-S9").getVisualProperty(BasicVisualLexicon.NODE_SIZE), 0);
		assertEquals(ArrowShapeVisualProperty.ARROW, applicationManager.getCurrentNetworkView().getEdgeView(edge("AKT1", "GSK3B-S9"))
				.getVisualProperty(BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE));
	}

	@Test
	public void selectingPathwaysSelectsTheirNodes() throws Exception {
		importAll();
		selectPathway("Wnt signaling");
		// After both calls only MAPK signaling is selected, so the Wnt nodes must have been
		// unselected again.
		selectPathway("MAPK signaling");
		assertEquals(Arrays.asList("MAPK signaling"), controlPanel.selectedPathways);
		assertTrue(selected("MAPK1-T185") && selected("RPS6KA1"));
		assertTrue(!selected("GSK3B") && !selected("CTNNB1-S33"));
	}

	@Test
	public void expandAddsTheKinaseOfThePathwayInRedDots() throws Exception {
		importAll();
		selectPathway("MAPK signaling");
		assertNull(clickForMessage(controlPanel.expand));
		// Nodes added by expand get Type "1", unlike the "0" given to proteins added by the add
		// button.
		assertEquals("1", nodeRow(network, "MAP2K1").get("Type", String.class));
		assertEquals(Arrays.asList("MAPK signaling"), nodeRow(network, "MAP2K1").getList("Pathways", String.class));
		CyEdge kinase = edge("MAP2K1", "MAPK1-T185");
		assertTrue(kinase.isDirected() && kinase.getSource() == node("MAP2K1"));
		View<CyEdge> edgeView = applicationManager.getCurrentNetworkView().getEdgeView(kinase);
		assertEquals(Color.red, edgeView.getVisualProperty(BasicVisualLexicon.EDGE_PAINT));
		assertEquals(LineTypeVisualProperty.DOT, edgeView.getVisualProperty(BasicVisualLexicon.EDGE_LINE_TYPE));
		// Either edge passes: the biogrid data lists MAPK1 and RAF1 as MAP2K1's partners.
		assertTrue(network.containsEdge(node("MAP2K1"), node("MAPK1")) || network.containsEdge(node("MAP2K1"), node("RAF1")));
	}

	@Test
	public void newNetworkOfPathwayKeepsItsNodesAndTooltips() throws Exception {
		importAll();
		selectPathway("MAPK signaling");
		assertNull(clickForMessage(controlPanel.createNewNetwork));
		// Points the helpers at the new network, which is now current together with its view.
		network = applicationManager.getCurrentNetwork();
		assertEquals("MAPK signaling", network.getRow(network).get(CyNetwork.NAME, String.class));
		assertEquals(7, network.getNodeList().size());
		assertTrue(nodeView("MAPK1-T185").getVisualProperty(BasicVisualLexicon.NODE_TOOLTIP).contains("cell differentiation"));
		// -1 means the pathway table's selection was cleared.
		assertEquals(-1, controlPanel.table.getSelectedRow());
	}

	@Test
	public void resetRemovesAddedNodesAndUnselects() throws Exception {
		importAll();
		// Counted after the imports, so reset should remove only what expand and the time bar add.
		int edges = network.getEdgeList().size();
		selectPathway("MAPK signaling");
		clickForMessage(controlPanel.expand);
		controlPanel.numberTimePoints.setText("2");
		// Selecting the pathway also selected its nodes, so this adds two-point bars to them
		// before reset.
		clickForMessage(controlPanel.time);
		assertNull(clickForMessage(controlPanel.reset));
		// 20 is the node count of example.phos right after import.
		assertEquals(20, network.getNodeList().size());
		assertEquals(edges, network.getEdgeList().size());
		assertTrue(CyTableUtil.getNodesInState(network, CyNetwork.SELECTED, true).isEmpty());
	}

	@Test
	public void timePointBarIsColouredByTheValues() throws Exception {
		importAll();
		nodeRow(network, "MAPK1-T185").set(CyNetwork.SELECTED, true);
		// Spaces and a newline around the number are accepted as 5.
		controlPanel.numberTimePoints.setText(" 5\n");
		assertNull(clickForMessage(controlPanel.time));
		assertEquals("timepoint", nodeRow(network, "MAPK1-T185_t1").get("Type", String.class));
		// Bar nodes are named after their node with _t1 up to _tN, here N = 5.
		assertEquals("MAPK1-T185_t5", nodeRow(network, "MAPK1-T185_t5").get("id", String.class));
		assertEquals(NodeShapeVisualProperty.RECTANGLE, nodeView("MAPK1-T185_t1").getVisualProperty(BasicVisualLexicon.NODE_SHAPE));
		// A larger y is lower on screen, so the bar sits below its node.
		assertTrue(nodeView("MAPK1-T185_t1").getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION) > nodeView("MAPK1-T185").getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION));
		// values 1.4, 0.8, -0.4, -1.2 and none
		assertEquals(new Color(255, 0, 0), nodeView("MAPK1-T185_t1").getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR));
		// The colours fit a scale where a value v between 0 and 1 gives red with the other
		// channels at 255·(1−v), so 0.8 gives 51; a negative v gives green with 255·(1+v), so −0.4
		// gives 153. Values beyond ±1 give pure red or green.
		assertEquals(new Color(255, 51, 51), nodeView("MAPK1-T185_t2").getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR));
		assertEquals(new Color(153, 255, 153), nodeView("MAPK1-T185_t3").getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR));
		assertEquals(new Color(0, 255, 0), nodeView("MAPK1-T185_t4").getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR));
		assertEquals(Color.white, nodeView("MAPK1-T185_t5").getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR));
	}

	@Test
	public void addedProteinIsLinkedToItsInteractorsAndSites() throws Exception {
		importAll();
		// Commas and newlines both separate names.
		controlPanel.addProteins.setText("MAP2K1, CDK1\nGSK3B");
		assertEquals("Protein was succesfully added to the network", clickForMessage(controlPanel.execute));
		// Twenty plus two: GSK3B is already in the network, so only MAP2K1 and CDK1 are expected
		// to be added.
		assertEquals(22, network.getNodeList().size());
		assertEquals("0", nodeRow(network, "MAP2K1").get("Type", String.class));
		assertEquals("MAP2K1", nodeRow(network, "MAP2K1").get("Symbol", String.class));
		assertTrue(!edge("MAP2K1", "MAPK1").isDirected() && !edge("MAP2K1", "RAF1").isDirected());
		assertTrue(edge("MAP2K1", "MAPK1-Y187").isDirected() && edge("MAP2K1", "MAPK1-Y187").getSource() == node("MAP2K1"));
		// The two undirected interactions and the directed edge to MAPK1-Y187 are three of the
		// four edges expected at MAP2K1.
		assertEquals(4, network.getAdjacentEdgeList(node("MAP2K1"), CyEdge.Type.ANY).size());
	}

	@Test
	public void nodeMenuShowInformationSelectsTheNode() throws Exception {
		network = importExample();
		// The filter finds a registration carrying a title property; the host's own node task is
		// registered without properties, so it cannot match.
		ServiceReference<NodeViewTaskFactory> reference = host.context
				.getServiceReferences(NodeViewTaskFactory.class, "(title=Show information about node)").iterator().next();
		CyNetworkView view = applicationManager.getCurrentNetworkView();
		host.service(DialogTaskManager.class).execute(host.context.getService(reference).createTaskIterator(nodeView("AKT1"), view));
		assertTrue(selected("AKT1"));
	}

	@Test
	public void buttonsWithoutNetworkAskForTheDataFile() throws Exception {
		// No import has run, so there is no network and every button should give this message.
		assertEquals("No network found! Import first your data file", clickForMessage(controlPanel.reset));
	}

	@Test
	public void newNetworkWithoutPathwayAsksForOne() throws Exception {
		importAll();
		assertEquals("Select first a pathway of interest", clickForMessage(controlPanel.createNewNetwork));
		// The network set still holds only the example, so no network was created.
		assertEquals(1, networkManager.getNetworkSet().size());
	}

	@Test
	public void timePointBarAsksForNodesAndTheirNumber() throws Exception {
		importAll();
		controlPanel.numberTimePoints.setText("3");
		// Only the selection check has failed at this point; the text field holds 3.
		assertEquals("Select the proteins first for which you want to add quantitative information", clickForMessage(controlPanel.time));
		nodeRow(network, "AKT1").set(CyNetwork.SELECTED, true);
		controlPanel.numberTimePoints.setText("");
		assertEquals("Enter the number of time points you want to add", clickForMessage(controlPanel.time));
		// Neither refusal added bar nodes; 20 is the count right after import.
		assertEquals(20, network.getNodeList().size());
	}

	@Test
	public void expandAndAddProteinNeedTheDatabasesFirst() throws Exception {
		// a network of another reader, without the Pathways column
		CyNetwork other = host.service(CyNetworkFactory.class).createNetwork();
		other.addNode();
		networkManager.addNetwork(other);
		assertEquals(NO_DATABASE, clickForMessage(controlPanel.expand));
		assertEquals(NO_DATABASE, clickForMessage(controlPanel.execute));

		// The example network has the Pathways column but no database data, so both buttons still
		// refuse.
		network = importExample();
		controlPanel.addProteins.setText("MAP2K1");
		assertEquals(NO_DATABASE, clickForMessage(controlPanel.expand));
		assertEquals(NO_DATABASE, clickForMessage(controlPanel.execute));
		// The refused add button left the network unchanged.
		assertEquals(20, network.getNodeList().size());
	}
}
