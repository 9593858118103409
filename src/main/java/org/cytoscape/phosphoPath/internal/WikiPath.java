package org.cytoscape.phosphoPath.internal;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.distribution.HypergeometricDistribution;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.cytoscape.io.webservice.TableImportWebServiceClient;
import org.cytoscape.io.webservice.swing.AbstractWebServiceGUIClient;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

/**
 * Imports the pathways, marks each node with the pathways of its protein and fills the pathway
 * table with the enrichment of every pathway that holds a network protein.
 */
public class WikiPath extends AbstractWebServiceGUIClient implements
		TableImportWebServiceClient {
	private final MyControlPanel controlPanel;
	/**
	 * Pathway to the ids of the network nodes, proteins and sites, whose protein is a member.
	 */
	Map<String, List<String>> genesPerPathway = new HashMap<>();
	/**
	 * Pathway to all its member genes, also those not in the network.
	 */
	Map<String, String[]> geneNamesPerPathway = new HashMap<>();
	Map<String, List<String>> pathwaysPerGene = new HashMap<>();
	String file = "wikipathways-Homo_sapiens.gmt";

	/**
	 * Holds the base URL for the service you are implementing.
	 */
	private static final String baseURL = System.getProperty("wikipathways.url", "https://data.wikipathways.org/current/gmt/");

	public WikiPath(final String displayName, final String description,
			final CyNetworkManager networkManager,
			final WebServiceClientPanel gui, final MyControlPanel controlPanel) {
		super(baseURL, displayName, description);
		this.controlPanel = controlPanel;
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
			// The network currently in view is the one that gets edited.
			final CyNetwork network = controlPanel.getCurrentNetwork();
			genesPerPathway.clear();
			geneNamesPerPathway.clear();
			pathwaysPerGene.clear();
			final List<String> pathways = new ArrayList<>();
			final Set<String> allGenes = new HashSet<>();

			// Each line of the file: pathway name, description, then its genes.
			try {
				final CloseableHttpResponse response = client.execute(request);
				try {
					final BufferedReader buffered = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					String line;
					while ((line = buffered.readLine()) != null) {
						final String[] items = line.split("\t");
						final String pathway = items[0];
						final String[] genes = Arrays.copyOfRange(items, 2, items.length);
						pathways.add(pathway);
						geneNamesPerPathway.put(pathway, genes);
						for (String gene : genes) {
							allGenes.add(gene);
							if (!pathwaysPerGene.containsKey(gene))
								pathwaysPerGene.put(gene, new ArrayList<String>());
							pathwaysPerGene.get(gene).add(pathway);
						}
					}
				} finally {
					response.close();
				}
			} finally {
				client.close();
			}

			// A node's protein is its parent for a site and its own id for a protein.
			final Set<String> proteins = new HashSet<>();
			for (CyRow row : network.getDefaultNodeTable().getAllRows()) {
				final String id = row.get("id", String.class);
				String protein = row.get("parent", String.class);
				if (protein == null)
					protein = id;
				final List<String> memberOf = pathwaysPerGene.get(protein);
				if (memberOf != null) {
					proteins.add(protein);
					row.set("Pathways", new ArrayList<String>(memberOf));
					for (String pathway : memberOf) {
						if (!genesPerPathway.containsKey(pathway))
							genesPerPathway.put(pathway, new ArrayList<String>());
						genesPerPathway.get(pathway).add(id);
					}
				}
			}

			// Enrichment: P(X >= k) for k of the pathway's K genes among the n network proteins
			// drawn from the N genes of the file.
			final List<String> found = new ArrayList<>();
			final Map<String, Integer> counts = new HashMap<>();
			final Map<String, Double> pvalues = new HashMap<>();
			for (String pathway : pathways) {
				int k = 0;
				for (String gene : geneNamesPerPathway.get(pathway)) {
					if (proteins.contains(gene))
						k++;
				}
				if (k > 0) {
					found.add(pathway);
					counts.put(pathway, k);
					pvalues.put(pathway, new HypergeometricDistribution(allGenes.size(),
							geneNamesPerPathway.get(pathway).length, proteins.size()).upperCumulativeProbability(k));
				}
			}
			found.sort(Comparator.comparing(pvalues::get));

			// Benjamini-Hochberg: q of rank i is the least p(j) * m / j over the ranks j >= i,
			// at most 1.
			final int m = found.size();
			final List<Integer> nrProteins = new ArrayList<>();
			final List<Double> pList = new ArrayList<>();
			final Double[] qvalues = new Double[m];
			double q = 1.0;
			for (int i = m - 1; i >= 0; i--) {
				q = Math.min(q, pvalues.get(found.get(i)) * m / (i + 1));
				qvalues[i] = q;
			}
			final MyTableModel model = (MyTableModel) controlPanel.gettable().getModel();
			model.setRowCount(0);
			for (int i = 0; i < m; i++) {
				nrProteins.add(counts.get(found.get(i)));
				pList.add(pvalues.get(found.get(i)));
				model.addRow(new Object[] { found.get(i), nrProteins.get(i), pList.get(i), qvalues[i] });
			}

			// The restore button of the control panel reads these four lists back.
			final CyTable networkTable = network.getDefaultNetworkTable();
			if (networkTable.getColumn("Pathway") == null) {
				networkTable.createListColumn("Pathway", String.class, false, null);
				networkTable.createListColumn("#Proteins", Integer.class, false, null);
				networkTable.createListColumn("p-value", Double.class, false, null);
				networkTable.createListColumn("q-value", Double.class, false, null);
			}
			final CyRow networkRow = network.getRow(network);
			networkRow.set("Pathway", found);
			networkRow.set("#Proteins", nrProteins);
			networkRow.set("p-value", pList);
			networkRow.set("q-value", Arrays.asList(qvalues));
		}
	}
}
