/*
 * Downloads the gzip-compressed regulatory sites file from PhosphoSitePlus and turns each data
 * line into a tooltip for the matching site nodes of the current network view. createTaskIterator
 * ignores its query and returns a new ImportTask with a fresh GET of baseURL plus file; the task
 * closes its own HTTP client when it ends. Nodes are matched on the "Symbol" column, which
 * PhosNetworkReader fills with PROTEIN-SITE names for site nodes.
 */
package org.cytoscape.phosphoPath.internal;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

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
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

/**
 * Imports what is known of each phosphosite (function, process, protein interactions) as the
 * tooltip of its node in the current network view.
 */
public class SubstrateInfo extends AbstractWebServiceGUIClient implements
		TableImportWebServiceClient {
	/**
	 * Asked for the current network and view when the task runs, not when this client is built.
	 */
	private final CyApplicationManager applicationManager;
	/**
	 * Appended to baseURL to form the download address.
	 */
	String file = "Regulatory_sites.gz";

	/**
	 * Holds the base URL for the service you are implementing.
	 */
	private static final String baseURL = System.getProperty("phosphosite.url", "http://www.phosphosite.org/downloads/");

	public SubstrateInfo(final String displayName, final String description,
			final CyNetworkManager networkManager,
			final WebServiceClientPanel gui,
			final CyApplicationManager applicationManager,
			final MyControlPanel controlPanel) {
		super(baseURL, displayName, description);
		this.applicationManager = applicationManager;
		// Stored in the inherited gui field of the web service client.
		this.gui = gui;
	}

	@Override
	public TaskIterator createTaskIterator(final Object query) {
		return new TaskIterator(new ImportTask(new HttpGet(baseURL + file)));
	}

	class ImportTask extends AbstractTask {
		private final HttpRequestBase request;
		private final CloseableHttpClient client = HttpClients.createDefault();

		public ImportTask(final HttpRequestBase request) {
			this.request = request;
		}

		@Override
		public void run(final TaskMonitor taskMonitor) throws Exception {
			// The current network gets edited, and the tooltips go to its current view.
			final CyNetwork network = applicationManager.getCurrentNetwork();
			// getNodeView is called on this view, so the current network needs a view when the
			// task runs.
			final CyNetworkView netView = applicationManager.getCurrentNetworkView();
			final CyTable networkTable = network.getDefaultNodeTable();
			final String primaryKeyColname = networkTable.getPrimaryKey().getName();

			try {
				final CloseableHttpResponse response = client.execute(request);
				try {
					final BufferedReader buffered = new BufferedReader(new InputStreamReader(
							new GZIPInputStream(response.getEntity().getContent())));
					String line;
					while ((line = buffered.readLine()) != null) {
						final String[] items = line.split("\t");
						// Gene 0, site 7 (as "S9-p"), function 11, process 12, interactions 13;
						// shorter lines, such as blank or header lines, are skipped.
						if (items.length > 13) {
							// The gene is upper-cased and "-p" dropped from the site: gene "akt1"
							// with site "S473-p" gives "AKT1-S473".
							final String siteID = items[0].toUpperCase() + "-" + items[7].replace("-p", "");
							final String info = "Function: " + items[11] + "\nProcess: " + items[12] + "\nInteractions: " + items[13];
							for (final CyRow row : networkTable.getMatchingRows("Symbol", siteID)) {
								// A locked value overrides any style mapping for the tooltip; a
								// later import of the same site overwrites it.
								netView.getNodeView(network.getNode(row.get(primaryKeyColname, Long.class)))
										.setLockedValue(BasicVisualLexicon.NODE_TOOLTIP, info);
							}
						}
					}
				} finally {
					// Each close sits in a finally, so the response and client are released even
					// when reading fails.
					response.close();
				}
			} finally {
				client.close();
			}
		}
	}
}
