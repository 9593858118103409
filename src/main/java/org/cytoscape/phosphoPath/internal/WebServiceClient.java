/*
 * Downloads a gzipped, tab-separated kinase–substrate table over HTTP and wires its pairs into the
 * network currently in view. createTaskIterator builds an ImportTask around a GET request for the
 * dataset file. When the task runs, it streams each line, records kinase and substrate links in
 * shared maps, and matches both ends against the node table's "Symbol" column. For each matching
 * pair it writes the substrate's kinases into a "Kinase" list column and adds a directed edge from
 * kinase to substrate. The lookup maps are created once per client, so their entries carry over
 * between imports.
 */
package org.cytoscape.phosphoPath.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.io.webservice.TableImportWebServiceClient;
import org.cytoscape.io.webservice.swing.AbstractWebServiceGUIClient;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

public class WebServiceClient extends AbstractWebServiceGUIClient implements
		TableImportWebServiceClient {
	CyNetwork network;
	Set<CyNetwork> allNetworks = new HashSet<CyNetwork>();
	/**
	 * Maps a substrate-site id to the kinases that have been written to matching node rows; this
	 * list is what the "Kinase" column receives.
	 */
	Map<String, List<String>> kinases = new HashMap<>();
	private final CyNetworkManager networkManager;
	private final CyApplicationManager applicationManager;
	/**
	 * Maps a substrate-site id to every kinase seen for it in the file, whether or not either end
	 * is in the network.
	 */
	Map<String, List<String>> interactions = new HashMap<>();
	/**
	 * Reverse of interactions: maps each kinase gene to the substrate-site ids it phosphorylates.
	 */
	Map<String, List<String>> subPerKinase = new HashMap<>();
	String[] items;
	CyTable networkTable;
	List<String> nodeNameMap;
	List<String> ids;
	List<String> names;
	/**
	 * The file name is appended to baseURL to form the download request; baseURL can be overridden
	 * with the system property phosphosite.url.
	 */
	String file = "Kinase_Substrate_Dataset.gz";
	CyNetworkView netView;

	/**
	 * Holds the base URL for the service you are implementing.
	 */
	private static final String baseURL = System.getProperty("phosphosite.url", "http://www.phosphosite.org/downloads/");

	/**
	 * Creates a new WebServiceClient.
	 */
	public WebServiceClient(final String displayName,
			final String description, final CyNetworkManager networkManager,
			final WebServiceClientPanel gui,
			final CyApplicationManager applicationManager) {
		super(baseURL, displayName, description);
		this.applicationManager = applicationManager;
		this.networkManager = networkManager;
		this.gui = gui;
	}

	// implement methods from TableImportWebServiceClient

	@Override
	public TaskIterator createTaskIterator(final Object query) {
		// The GUI must be set before a query can run, so a missing panel fails fast.
		if (gui == null) {
			throw new IllegalStateException(
					"Could not build query because Query Builder GUI is null.");
		}

		// Reset on each query, unlike the interaction maps, which keep their entries.
		this.nodeNameMap = new ArrayList<>();

		final ImportTask importTask = new ImportTask(new HttpGet(baseURL
				+ this.file));

		// Current Network View
		netView = applicationManager.getCurrentNetworkView();

		// A single-task iterator; the download and all network edits happen inside ImportTask.run.
		return new TaskIterator(importTask);
	}

	class ImportTask extends AbstractTask {
		private final HttpRequestBase request;
		/**
		 * Each task makes its own client and closes it at the end of run, so a task instance is
		 * used once.
		 */
		private final CloseableHttpClient client = HttpClients.createDefault();

		public ImportTask(final HttpRequestBase request) {
			this.request = request;
		}

		/**
		 * The network currently in view, the one the user runs the import on.
		 */
		public CyNetwork getCurrentNetwork() {
			// Also stores the network in the outer field, which getNetworks later returns.
			network = applicationManager.getCurrentNetwork();
			return network;
		}

		@Override
		public void run(final TaskMonitor taskMonitor) throws Exception {

			network = getCurrentNetwork();
			networkTable = network.getDefaultNodeTable();
			ids = networkTable.getColumn("shared name").getValues(
					String.class);
			final String primaryKeyColname = networkTable.getPrimaryKey()
					.getName();

			// Creates the nullable list column only when it is missing, so repeated imports reuse
			// the same column.
			if (networkTable.getColumn("Kinase") == null)
				networkTable.createListColumn("Kinase", String.class, false,
						null);

			try {

				// The response, the content stream and the client are closed in nested finally
				// blocks, innermost first, even when reading fails.
				final CloseableHttpResponse response = client
						.execute(this.request);
				try {
					final HttpEntity entity = response.getEntity();
					if (entity != null) {

						final InputStream inStream = entity.getContent();
						try {
							// The body is gzip-compressed, so it is decompressed before being read
							// line by line with the platform default charset.
							final InputStream gzipStream = new GZIPInputStream(
									inStream);
							final InputStreamReader reader = new InputStreamReader(
									gzipStream);
							final BufferedReader buffered = new BufferedReader(
									reader);
							String line;
							while ((line = buffered.readLine()) != null) {
								items = line.split("\t");
								// Lines with 12 or fewer tab fields, such as short header lines,
								// are skipped; fields 2, 7 and 9 give the kinase gene, the
								// substrate gene and the site.
								if (items.length > 12) {
									final String kinaseGene = items[2]
											.toUpperCase();
									final String substrateGene = items[7]
											.toUpperCase();
									final String modificationSite = items[9];

									// Builds ids like gene "mapk1" with site "T185" →
									// "MAPK1-T185"; upper-casing both genes lets differently cased
									// lines map to the same keys.
									final String substrateID = substrateGene
											+ "-" + modificationSite;

									// Adds the kinase to this substrate's list only once, keeping
									// the list free of duplicates.
									if (interactions.containsKey(substrateID)) {
										if (!interactions.get(substrateID)
												.contains(kinaseGene)) {
											interactions.get(substrateID).add(
													kinaseGene);
										}
									} else {
										interactions.put(substrateID,
												new ArrayList<String>());
										interactions.get(substrateID).add(
												kinaseGene);
									}
									if (subPerKinase.containsKey(kinaseGene)) {
										if (!subPerKinase.get(kinaseGene)
												.contains(substrateID))


											subPerKinase.get(kinaseGene).add(
													substrateID);
									} else {
										subPerKinase.put(kinaseGene,
												new ArrayList<String>());
										subPerKinase.get(kinaseGene).add(
												substrateID);
									}

									// Both lookups use the "Symbol" column: the kinase by its gene
									// name and the substrate by its gene-plus-site id, so the
									// substrate node must carry that combined id.
									final Collection<CyRow> networkKinase = networkTable
											.getMatchingRows("Symbol",
													kinaseGene);
									
										final Collection<CyRow> networkSubstrate = networkTable
												.getMatchingRows("Symbol",
														substrateID);
								
									// Every matching kinase row is paired with every matching
									// substrate row, so duplicate symbols produce one edge per
									// pair.
									for (final CyRow protRow : networkKinase) {

										final Long kinaseLongId = protRow.get(
												primaryKeyColname,
												Long.class);
										for (final CyRow subRow : networkSubstrate) {
											final Long substrateLongId = subRow
													.get(primaryKeyColname,
															Long.class);

											final CyNode substrateNetworkNode = network
													.getNode(substrateLongId);
											final CyNode kinaseNetworkNode = network
													.getNode(kinaseLongId);

											// Add Directed edges not already
											// added
											if (kinases.containsKey(substrateID)) {
												if (!kinases.get(substrateID)
														.contains(kinaseGene))
													kinases.get(substrateID)
															.add(kinaseGene);
											} else {
												kinases.put(substrateID,
														new ArrayList<String>());
												kinases.get(substrateID).add(
														kinaseGene);
											}

											// Writes the whole current kinase list for this
											// substrate id, replacing any earlier value in the
											// row.
											subRow.set("Kinase",
													kinases.get(substrateID));

											// Skips the add when the two nodes are already
											// connected, so rerunning the import does not
											// duplicate edges.
											if (!network.containsEdge(
													kinaseNetworkNode,
													substrateNetworkNode)) {

												network.addEdge(
														kinaseNetworkNode,
														substrateNetworkNode,
														true);
											}

										}

									}
								}

							}

						} catch (final IOException ex) {
							// I/O errors propagate out of run after the finally block closes the
							// stream.
							throw ex;
						} finally {
							inStream.close();
						}
					}

				} finally {
					response.close();
				}
			} finally {
				client.close();
			}

		}

		@Override
		public void cancel() {
			// Aborting the in-flight request makes the blocked read in run fail, which ends the
			// task.
			this.request.abort();
		}
	}

	/**
	 * Returns the network from the last run, or an array holding null if no task has run yet.
	 */
	public CyNetwork[] getNetworks() {
		return new CyNetwork[] { network };
	}

}
