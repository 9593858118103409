/*
 * Checks each database source of the import panel on its own. importFrom loads example.phos, ticks
 * one source box and presses Import. The test then reads the edges added, the list columns on node
 * rows, the network row's pathway statistics and the site tooltips. Expected counts are given as
 * 12, the example's protein–site edges, plus what the source adds, and the comments derive them
 * from the files in stubs/data. The last tests check the prompt for a missing custom file, that an
 * import writes into the current network rather than the newest, and the message shown with no
 * network.
 */
package org.cytoscape.phosphoPath.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.table.TableModel;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.junit.Test;

public class DatabaseImportTest extends AppTestBase {

	/** Imports example.phos, then the one source of the box through the Import button. */
	CyNetwork importFrom(JCheckBox box) throws Exception {
		CyNetwork network = importExample();
		box.setSelected(true);
		importPanel.importButton.doClick();
		return network;
	}

	static CyRow edgeRow(CyNetwork network, String a, String b) {
		List<CyEdge> edges = network.getConnectingEdgeList(node(network, a), node(network, b), CyEdge.Type.ANY);
		// Requires exactly one edge, so a pair written twice or listed in both directions must not
		// give a second edge.
		assertEquals(1, edges.size());
		return network.getRow(edges.get(0));
	}

	@Test
	public void kinasesPointAtTheirSites() throws Exception {
		CyNetwork network = importFrom(importPanel.kinaseBox);
		// AKT1 -> GSK3B-S9 (also listed in lower case), GSK3B -> CTNNB1-S33 and -S37, PDPK1 -> AKT1-T308,
		// MTOR -> AKT1-S473, MAPK1 -> RPS6KA1-S380; MAP2K1 is not in the network
		assertEquals(12 + 6, network.getEdgeList().size());
		assertEquals(Arrays.asList(node(network, "AKT1")), network.getNeighborList(node(network, "GSK3B-S9"), CyEdge.Type.INCOMING));
		assertEquals(Arrays.asList("AKT1"), nodeRow(network, "GSK3B-S9").getList("Kinase", String.class));
		assertEquals(Arrays.asList("GSK3B"), nodeRow(network, "CTNNB1-S33").getList("Kinase", String.class));
		assertTrue(network.getNeighborList(node(network, "MAPK1-T185"), CyEdge.Type.INCOMING).isEmpty());
		// A site with no kinase gets no Kinase list at all, not an empty one.
		assertNull(nodeRow(network, "MAPK1-T185").getList("Kinase", String.class));
	}

	@Test
	public void interactionsJoinProteinsOnce() throws Exception {
		// The interaction map stays null until a biogrid import fills it.
		assertNull(importPanel.biogridClient.interactions);
		CyNetwork network = importFrom(importPanel.biogridBox);
		// human pairs of network proteins: AKT1-GSK3B (twice), GSK3B-CTNNB1 (both ways), AKT1-MTOR,
		// AKT1-PDPK1, RPS6KA1-MAPK1; the mouse entry's RAF1-MAPK1 and CTNNB1-MTOR are not read
		assertEquals(12 + 5, network.getEdgeList().size());
		CyRow edge = edgeRow(network, "GSK3B", "AKT1");
		assertEquals("AKT1", edge.get("name", String.class));
		assertEquals("GSK3B", edge.get("interactor", String.class));
		assertEquals("Biochemical Activity", edge.get("Source", String.class));
		assertFalse(network.containsEdge(node(network, "RAF1"), node(network, "MAPK1")));
		// Self-interactions give no edge.
		assertTrue(network.getConnectingEdgeList(node(network, "AKT1"), node(network, "AKT1"), CyEdge.Type.ANY).isEmpty());

		// The map also keeps partners of proteins that are not in the network, such as MAP2K1.
		assertEquals(Arrays.asList("MAPK1", "RAF1"), importPanel.biogridClient.interactions.get("MAP2K1"));
		assertEquals(Arrays.asList("GSK3B"), importPanel.biogridClient.interactions.get("CTNNB1"));
		assertFalse(importPanel.biogridClient.interactions.containsKey("Axin1"));
	}

	@Test
	public void pathwaysAndTheirEnrichment() throws Exception {
		CyNetwork network = importFrom(importPanel.pathwayBox);
		List<String> gsk3b = Arrays.asList("Wnt signaling", "PI3K-Akt signaling", "Insulin signaling");
		assertEquals(gsk3b, nodeRow(network, "GSK3B").getList("Pathways", String.class));
		assertEquals(gsk3b, nodeRow(network, "GSK3B-S9").getList("Pathways", String.class));
		assertEquals(Arrays.asList("Wnt signaling"), nodeRow(network, "CTNNB1-S37").getList("Pathways", String.class));

		// N = 77 genes in the file, n = 8 network proteins
		CyRow row = network.getRow(network);
		List<String> pathways = row.getList("Pathway", String.class);
		List<Double> p = row.getList("p-value", Double.class);
		List<Double> q = row.getList("q-value", Double.class);
		// Sorted by rising p-value, not by protein count, as the loop below checks.
		assertEquals(Arrays.asList("PI3K-Akt signaling", "Insulin signaling", "MAPK signaling", "Wnt signaling"), pathways);
		assertEquals(Arrays.asList(4, 4, 3, 2), row.getList("#Proteins", Integer.class));
		assertEquals(0.0082456, p.get(0), 1e-7);
		assertEquals(0.2767422, p.get(3), 1e-7);
		for (int i = 0; i < 4; i++) {
			assertTrue(i == 0 || p.get(i - 1) <= p.get(i));
			assertTrue(p.get(i) <= q.get(i));
		}
		// The q-values fit Benjamini–Hochberg with m = 4. The largest p gives q4 = p4·4/4 =
		// 0.2767422, and q1 equals q2 because the running minimum takes q2 over p1·4 = 0.0329824.
		assertEquals(Arrays.asList(0.0164913, 0.0164913, 0.1386985, 0.2767422), Arrays.asList(round(q.get(0)), round(q.get(1)), round(q.get(2)), round(q.get(3))));

		// The control panel's table is filled from the same lists, with the q-value in column 3.
		TableModel table = controlPanel.gettable().getModel();
		assertEquals(4, table.getRowCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(pathways.get(i), table.getValueAt(i, 0));
			assertEquals(q.get(i), table.getValueAt(i, 3));
		}
	}

	static double round(double value) {
		// Rounds to 7 decimals, e.g. 0.01649126 becomes 0.0164913, to compare with the listed
		// values.
		return Math.round(value * 1e7) / 1e7;
	}

	@Test
	public void siteInformationAsTooltips() throws Exception {
		CyNetwork network = importFrom(importPanel.siteBox);
		CyNetworkView view = applicationManager.getCurrentNetworkView();
		// The tooltip holds one line each for Function, Process and Interactions.
		assertEquals("Function: enzymatic activity, inhibited\nProcess: cell growth, altered; glycogen storage, induced\n"
				+ "Interactions: AKT1(INDUCES); AXIN1(DISRUPTS)", view.getNodeView(node(network, "GSK3B-S9")).getVisualProperty(BasicVisualLexicon.NODE_TOOLTIP));
		// the file writes the gene as Ctnnb1
		assertTrue(view.getNodeView(node(network, "CTNNB1-S33")).getVisualProperty(BasicVisualLexicon.NODE_TOOLTIP).startsWith("Function: protein degradation"));
		// a line of too few fields, and a protein node
		assertEquals("", view.getNodeView(node(network, "MTOR-S2448")).getVisualProperty(BasicVisualLexicon.NODE_TOOLTIP));
		assertEquals("", view.getNodeView(node(network, "AKT1")).getVisualProperty(BasicVisualLexicon.NODE_TOOLTIP));
	}

	@Test
	public void customInteractionsWithGeneIds() throws Exception {
		CyNetwork network = importExample();
		importPanel.customBox.setSelected(true);
		// With the custom box ticked but no file chosen, the import stops with this message and
		// adds no edges.
		assertEquals("Choose first the file of custom interactions", clickForMessage(importPanel.importButton));
		assertEquals(12, network.getEdgeList().size());

		importPanel.customFile = new File(DATA, "custom_interactions.txt");
		importPanel.importButton.doClick();
		// AKT1-FOXO3: FOXO3 is not in the network
		assertEquals(12 + 3, network.getEdgeList().size());
		// The custom pair gets Source "custom" and keeps the file's order in name and interactor.
		CyRow edge = edgeRow(network, "CTNNB1", "AKT1");
		assertEquals("CTNNB1", edge.get("name", String.class));
		assertEquals("AKT1", edge.get("interactor", String.class));
		assertEquals("custom", edge.get("Source", String.class));
		assertTrue(network.containsEdge(node(network, "PDPK1"), node(network, "RPS6KA1")));
	}

	@Test
	public void importWritesIntoTheCurrentNetwork() throws Exception {
		CyNetwork first = importExample();
		CyNetworkView firstView = applicationManager.getCurrentNetworkView();
		CyNetwork second = importExample();
		// Makes the first network current again, so the import must write into it and leave the
		// newer second one untouched.
		applicationManager.setCurrentNetworkView(firstView);
		importDatabases();
		assertEquals(12, second.getEdgeList().size());
		assertNull(nodeRow(second, "GSK3B").getList("Pathways", String.class));
		assertEquals(Arrays.asList("AKT1"), nodeRow(first, "GSK3B-S9").getList("Kinase", String.class));
		assertTrue(first.containsEdge(node(first, "AKT1"), node(first, "PDPK1")) && first.containsEdge(node(first, "CTNNB1"), node(first, "AKT1")));
		assertEquals(4, first.getRow(first).getList("Pathway", String.class).size());
		assertTrue(firstView.getNodeView(node(first, "GSK3B-S9")).getVisualProperty(BasicVisualLexicon.NODE_TOOLTIP).startsWith("Function"));
	}

	@Test
	public void importWithoutNetworkShowsMessage() throws Exception {
		importPanel.kinaseBox.setSelected(true);
		// No network has been imported, so the import refuses before reading any source.
		assertEquals("No network found! Import first your data file", clickForMessage(importPanel.importButton));
	}
}
