/*
 * Downloads the BioGRID organism archive, reads only its human table, and does two things per data
 * line: it records the two gene symbols as interactors of each other in interactions, and adds an
 * undirected edge in the current network between every pair of nodes whose shared names match
 * those symbols. createTaskIterator ignores its query and returns a new ImportTask with a fresh
 * GET of baseURL plus file. interactions outlives the task, so AddNewProteinFactory can later link
 * proteins added by hand to interactors already in the network.
 */
package org.cytoscape.phosphoPath.internal;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.cytoscape.io.webservice.TableImportWebServiceClient;
import org.cytoscape.io.webservice.swing.AbstractWebServiceGUIClient;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

public class BiogridServiceClient extends AbstractWebServiceGUIClient implements
		TableImportWebServiceClient {
	/**
	 * Interactors per gene symbol, both ways; null until the first import.
	 */
	Map<String, List<String>> interactions;
	/**
	 * Appended to baseURL to form the download address.
	 */
	String file = "BIOGRID-ORGANISM-LATEST.tab2.zip";

	/**
	 * Holds the base URL for the service you are implementing.
	 */
	private static final String baseURL = System.getProperty("biogrid.url", "http://thebiogrid.org/downloads/archives/Latest%20Release/");

	public BiogridServiceClient(final String displayName,
			final String description, final CyNetworkManager networkManager,
			final WebServiceClientPanel gui) {
		super(baseURL, displayName, description);
		// Stored in the inherited gui field; run casts it back to WebServiceClientPanel to reach
		// the adapter and its current network.
		this.gui = gui;
	}

	@Override
	public TaskIterator createTaskIterator(final Object query) {
		return new TaskIterator(new ImportTask(new HttpGet(baseURL + file)));
	}

	class ImportTask extends AbstractTask {
		private final HttpRequestBase request;
		/**
		 * Each task gets its own client and closes it when run ends, so a task makes its request
		 * once and a new import needs a new task iterator.
		 */
		private final CloseableHttpClient client = HttpClients.createDefault();

		public ImportTask(final HttpRequestBase request) {
			this.request = request;
		}

		@Override
		public void run(final TaskMonitor taskMonitor) throws Exception {
			// The network currently in view is the one that gets edited.
			final CyNetwork network = ((WebServiceClientPanel) gui).adapter.getCyApplicationManager().getCurrentNetwork();
			final CyTable networkTable = network.getDefaultNodeTable();
			final CyTable edgeTable = network.getDefaultEdgeTable();
			// Columns are created only when absent, so a repeated import reuses them instead of
			// failing on a duplicate name.
			if (edgeTable.getColumn("Source") == null)
				edgeTable.createColumn("Source", String.class, false, null);
			if (edgeTable.getColumn("interactor") == null)
				edgeTable.createColumn("interactor", String.class, false, null);
			final String primaryKeyColname = networkTable.getPrimaryKey().getName();
			// Created once and kept across imports; a later import only appends interactors not
			// yet listed.
			if (interactions == null)
				interactions = new HashMap<>();

			try {
				final CloseableHttpResponse response = client.execute(request);
				try {
					final HttpEntity entity = response.getEntity();
					final ZipInputStream zipStream = new ZipInputStream(entity.getContent());
					try {
						// The archive holds one file per organism; only the human one is read.
						ZipEntry entry;
						while ((entry = zipStream.getNextEntry()) != null) {
							if (!entry.getName().contains("Homo_sapiens"))
								continue;
							// The reader wraps the zip stream itself, so readLine returns null at
							// the end of the current entry and getNextEntry then moves on; closing
							// this reader would close zipStream too.
							final BufferedReader buffered = new BufferedReader(new InputStreamReader(zipStream));
							String line;
							while ((line = buffered.readLine()) != null) {
								// Lines starting with "#" are header lines.
								if (line.startsWith("#"))
									continue;
								// Symbols are fields 7 and 8, the experimental system field 11.
								final String[] items = line.split("\t");
								// A data line with fewer than 12 tab-separated fields throws here
								// and ends the task.
								final String geneA = items[7];
								final String geneB = items[8];
								final String system = items[11];
								// Stored both ways so a lookup by either symbol finds the other: a
								// line with A and B gives A to [B] and B to [A].
								addInteractor(geneA, geneB);
								addInteractor(geneB, geneA);

								// Several nodes can share a name, so every match of geneA is
								// paired with every match of geneB.
								for (final CyRow firstRow : networkTable.getMatchingRows("shared name", geneA)) {
									final CyNode firstNode = network.getNode(firstRow.get(primaryKeyColname, Long.class));
									for (final CyRow secondRow : networkTable.getMatchingRows("shared name", geneB)) {
										final CyNode secondNode = network.getNode(secondRow.get(primaryKeyColname, Long.class));
										// Undirected edges, one per pair, no self edges; a pair
										// seen again keeps the system of its first line.
										if (firstNode != secondNode && !network.containsEdge(firstNode, secondNode)) {
											final CyEdge newEdge = network.addEdge(firstNode, secondNode, false);
											final CyRow edgeRow = network.getRow(newEdge);
											// The edge keeps geneA as name, geneB as interactor
											// and the experimental system as Source.
											edgeRow.set("name", geneA);
											edgeRow.set("interactor", geneB);
											edgeRow.set("Source", system);
										}
									}
								}
							}
						}
					} finally {
						// Closed innermost first, each in a finally, so the stream, response and
						// client are released even when reading fails.
						zipStream.close();
					}
				} finally {
					response.close();
				}
			} finally {
				client.close();
			}
		}
	}

	/**
	 * Adds interactor to the list of gene unless it is there already.
	 */
	private void addInteractor(final String gene, final String interactor) {
		// Each gene's list is created on first sight; the contains check keeps it free of
		// duplicates.
		if (!interactions.containsKey(gene))
			interactions.put(gene, new ArrayList<String>());
		if (!interactions.get(gene).contains(interactor))
			interactions.get(gene).add(interactor);
	}
}
