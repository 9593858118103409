/*
 * Reads a local tab-separated file of gene pairs and adds undirected edges between matching nodes
 * of the current network. createTaskIterator stores the chosen file in a field that ImportTask.run
 * later reads. run picks the node-table column to match from the identifier type selected in the
 * panel, and ensures the "Source" and "interactor" edge columns exist. For each line it records
 * both directions of the pair in the interactions map, then connects every matching node of the
 * first gene to every matching node of the second.
 */
package org.cytoscape.phosphoPath.internal;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.cytoscape.io.webservice.TableImportWebServiceClient;
import org.cytoscape.io.webservice.swing.AbstractWebServiceGUIClient;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

public class customInteraction extends AbstractWebServiceGUIClient implements
		TableImportWebServiceClient {
	CyTable table;
	CyNetwork network;
	/**
	 * Symmetric adjacency: each gene maps to its distinct partners, and its entries persist across
	 * imports.
	 */
	Map<String, List<String>> interactions = new HashMap<>();
	Set<CyNetwork> allNetworks = new HashSet<CyNetwork>();
	private final CyNetworkManager networkManager;
	String[] items;
	String organism = "";
	String delim = "\t";
	CyTable networkTable;
	CyTable edgeTable;
	List<String> ids;
	File file = null;
	String typeAcc = "";
	Collection<CyRow> firstGene;
	Collection<CyRow> secondGene;

	private final WebServiceClientPanel gui;

	/**
	 * Holds the base URL for the service you are implementing.
	 */
	private static final String baseURL = "http://thebiogrid.org/downloads/archives/Latest%20Release/";

	/**
	 * Creates a new client that imports interactions from a local file.
	 */
	public customInteraction(final String displayName,
			final String description, final CyNetworkManager networkManager,
			final WebServiceClientPanel gui) {
		super(baseURL, displayName, description);
		this.networkManager = networkManager;
		this.gui = gui;
	}

	// implement methods from TableImportWebServiceClient

	@Override
	public TaskIterator createTaskIterator(final Object f) {
		// The query object must be a File; the cast throws otherwise, and this field is what the
		// task reads.
		file = (File) f;
		final ImportTask importTask = new ImportTask(file);

		return new TaskIterator(importTask);
	}

	class ImportTask extends AbstractTask {

		/**
		 * Ignores its argument; run reads the outer file field instead.
		 */
		public ImportTask(final File f) {

		}

		@Override
		public void run(final TaskMonitor taskMonitor) throws Exception {

			// Identifier type
			if (gui.geneid.isSelected())
				typeAcc = "Gene";
			// Checks run in order, so if several options are selected the last true one wins, with
			// STRING taking precedence.
			if (gui.uniprotid.isSelected())
				typeAcc = "Uniprot";
			if (gui.stringid.isSelected())
				typeAcc = "STRING";
			// Current Network
			network = gui.adapter.getCyApplicationManager().getCurrentNetwork();
			networkTable = network.getDefaultNodeTable();
			edgeTable = network.getDefaultEdgeTable();
			// Creates the edge columns only when missing so later imports reuse them.
			if (edgeTable.getColumn("Source") == null)
				edgeTable.createColumn("Source", String.class, false, null);
			if (edgeTable.getColumn("interactor") == null)
				edgeTable.createColumn("interactor", String.class, false, null);
			final String primaryKeyColname = networkTable.getPrimaryKey()
					.getName();

			Scanner inputFile = new Scanner(file);
			// Every line needs at least three tab-separated fields: first gene, second gene, and a
			// type that goes to Source. A shorter line throws and ends the import; the file is closed either way.
			try {
				while (inputFile.hasNext()) {
					final String line = inputFile.nextLine();
					String geneA = line.split("\t")[0];
					System.out.println(geneA);
					String geneB = line.split("\t")[1];
					String type = line.split("\t")[2];

					// Stores the pair in both directions so either gene lists the other as a
					// partner.
					if (interactions.containsKey(geneA)) {
						if (!interactions.get(geneA).contains(geneB)) {
							interactions.get(geneA).add(geneB);
						}
					} else {
						interactions.put(geneA, new ArrayList<String>());
						interactions.get(geneA).add(geneB);
					}
					if (interactions.containsKey(geneB)) {
						if (!interactions.get(geneB).contains(geneA)) {
							interactions.get(geneB).add(geneA);
						}
					} else {
						interactions.put(geneB, new ArrayList<String>());
						interactions.get(geneB).add(geneA);
					}

					// Gene ids match "shared name", Uniprot ids match "name", and STRING ids match
					// a "STRING" column.
					if (typeAcc.equals("Gene")) {
						firstGene = networkTable.getMatchingRows("shared name",
								geneA);
						secondGene = networkTable.getMatchingRows("shared name",
								geneB);
					}
					if (typeAcc.equals("Uniprot")) {
						firstGene = networkTable.getMatchingRows("name", geneA);
						secondGene = networkTable.getMatchingRows("name", geneB);
					}
					if (typeAcc.equals("STRING")) {
						firstGene = networkTable.getMatchingRows("STRING", geneA);
						secondGene = networkTable.getMatchingRows("STRING", geneB);
					}

					// Every row matching the first gene is paired with every row matching the
					// second.
					for (final CyRow firstGeneRow : firstGene) {

						final Long firstGeneId = firstGeneRow.get(primaryKeyColname,
								Long.class);
						for (final CyRow secondGeneRow : secondGene) {
							final Long secondGeneId = secondGeneRow.get(
									primaryKeyColname, Long.class);

							final CyNode secondGeneNetworkNode = network
									.getNode(secondGeneId);
							final CyNode firstGeneNetworkNode = network
									.getNode(firstGeneId);

							// Add Undirected edges not already added
							if (!network.containsEdge(firstGeneNetworkNode,
									secondGeneNetworkNode)
									&& firstGeneNetworkNode != secondGeneNetworkNode) {

								// Created undirected (false), so A–B and B–A are the same link;
								// self-pairs and already connected nodes are skipped.
								final CyEdge newEdge = network.addEdge(
										firstGeneNetworkNode,
										secondGeneNetworkNode, false);
								// The first gene becomes the edge name and the second its
								// interactor, with the third field stored as Source.
								CyRow edgeRow = network.getRow(newEdge);
								edgeRow.set("name", geneA);
								edgeRow.set("interactor", geneB);
								edgeRow.set("Source", type);

							}
						}
					}
				}
			} finally {
				// Closes the scanner even when a short line throws partway through.
				inputFile.close();
			}

		}
	}
}
