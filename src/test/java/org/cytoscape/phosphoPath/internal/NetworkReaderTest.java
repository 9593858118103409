/*
 * Runs example.phos and a small temporary file through the host's file import and checks the graph
 * the reader builds. Each protein and each site becomes a node, and each site gets one edge to its
 * protein that does not point at the site. Site rows carry parent, Type, Symbol and a Values list
 * of doubles. The Pathways column exists but holds nothing before a database import.
 */
package org.cytoscape.phosphoPath.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.junit.Test;

public class NetworkReaderTest extends AppTestBase {

	@Test
	public void importsProteinsSitesEdgesAndValues() throws Exception {
		CyNetwork network = importExample();
		// The imported network's view is current, so control-panel buttons act on it.
		assertEquals(network, applicationManager.getCurrentNetworkView().getModel());
		// 8 proteins and 12 sites, each site joined to its protein
		assertEquals(20, network.getNodeList().size());
		assertEquals(12, network.getEdgeList().size());
		assertEquals(8, network.getDefaultNodeTable().getMatchingRows("Type", "protein").size());

		CyNode protein = node(network, "GSK3B");
		CyNode site = node(network, "GSK3B-S9");
		assertEquals(Arrays.asList(protein), network.getNeighborList(site, CyEdge.Type.ANY));
		assertTrue(network.getNeighborList(site, CyEdge.Type.INCOMING).isEmpty());
		assertEquals("GSK3B", nodeRow(network, "GSK3B-S9").get("parent", String.class));
		assertEquals("phospho", nodeRow(network, "GSK3B-S9").get("Type", String.class));
		assertEquals("GSK3B-S9", nodeRow(network, "GSK3B-S9").get("Symbol", String.class));
		assertEquals(Arrays.asList(0.8, 1.2, 0.4, -0.1), nodeRow(network, "GSK3B-S9").getList("Values", Double.class));
		// the protein-only line gives its values to the protein
		assertEquals(Arrays.asList(0.2, -0.1, 0.0, 0.4), nodeRow(network, "RPS6KA1").getList("Values", Double.class));
		// A protein whose values come only with its sites keeps a null Values list.
		assertNull(nodeRow(network, "GSK3B").getList("Values", Double.class));
		// The Pathways column is created by the reader but stays empty until the pathway import.
		assertTrue(network.getDefaultNodeTable().getColumn("Pathways").getValues(java.util.List.class).isEmpty());
	}

	@Test
	public void skipsHeaderAndBlankLines() throws Exception {
		File file = File.createTempFile("small", ".phos");
		// The first line is taken as a header and blank lines are skipped, so only AKT1 and
		// AKT1-S473 become nodes, and S473 gets 1.5 and -2.
		Files.write(file.toPath(), "AKT1\tS1\t1\n\nAKT1\tS473\t1.5\t-2\n\n".getBytes());
		host.importNetwork(file);
		CyNetwork network = applicationManager.getCurrentNetwork();
		assertEquals(2, network.getNodeList().size());
		assertEquals(Arrays.asList(1.5, -2.0), nodeRow(network, "AKT1-S473").getList("Values", Double.class));
	}
}
