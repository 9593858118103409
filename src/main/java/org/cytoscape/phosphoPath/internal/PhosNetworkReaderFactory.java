package org.cytoscape.phosphoPath.internal;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.io.CyFileFilter;
import org.cytoscape.io.read.AbstractInputStreamTaskFactory;
import org.cytoscape.io.read.CyNetworkReader;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

/**
 * Reader factory for ".phos" files, chosen by the import framework through the filter built in
 * CyActivator. Each call hands out a new reader for the given stream.
 */
public class PhosNetworkReaderFactory extends AbstractInputStreamTaskFactory {

	private final CyNetworkFactory networkFactory;
	private final CyNetworkViewFactory viewFactory;

	public PhosNetworkReaderFactory(CyFileFilter filter, CyNetworkFactory networkFactory, CyNetworkViewFactory viewFactory) {
		super(filter);
		this.networkFactory = networkFactory;
		this.viewFactory = viewFactory;
	}

	@Override
	public TaskIterator createTaskIterator(InputStream inputStream, String inputName) {
		return new TaskIterator(new PhosNetworkReader(inputStream));
	}

	/**
	 * Reads a tab-separated file: a header line, then per line a protein, a site (empty on a
	 * protein-only line) and one value per time point. Each protein becomes one "protein" node and
	 * each site a "phospho" node named PROTEIN-SITE, joined to its protein by an undirected edge.
	 */
	class PhosNetworkReader extends AbstractTask implements CyNetworkReader {

		private final InputStream inputStream;
		CyNetwork network;
		String[] items;

		PhosNetworkReader(InputStream inputStream) {
			this.inputStream = inputStream;
		}

		@Override
		public void run(TaskMonitor taskMonitor) throws Exception {
			network = networkFactory.createNetwork();
			// CreateNetworkTask looks the network up by this name.
			network.getRow(network).set(CyNetwork.NAME, "PhosphoPathNetwork");
			CyTable nodeTable = network.getDefaultNodeTable();
			nodeTable.createColumn("id", String.class, false, null);
			nodeTable.createColumn("Type", String.class, false, null);
			nodeTable.createColumn("parent", String.class, false, null);
			nodeTable.createColumn("Symbol", String.class, false, null);
			// No node has pathways until they are imported from the database.
			nodeTable.createListColumn("Pathways", String.class, false, null);
			nodeTable.createListColumn("Values", Double.class, false, null);

			Map<String, CyNode> proteins = new HashMap<String, CyNode>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			// the first line is the header
			reader.readLine();
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty())
					continue;
				items = line.split("\t");
				String protein = items[0].trim();
				CyNode proteinNode = proteins.get(protein);
				if (proteinNode == null) {
					proteinNode = addNode(protein, "protein", null);
					proteins.put(protein, proteinNode);
				}
				// The values belong to the site, or to the protein on a protein-only line.
				CyNode node = proteinNode;
				if (items.length > 1 && !items[1].trim().isEmpty()) {
					node = addNode(protein + "-" + items[1].trim(), "phospho", protein);
					network.addEdge(proteinNode, node, false);
				}
				List<Double> values = new ArrayList<Double>();
				for (int i = 2; i < items.length; i++) {
					if (!items[i].trim().isEmpty())
						values.add(Double.valueOf(items[i].trim()));
				}
				network.getRow(node).set("Values", values);
			}
		}

		private CyNode addNode(String name, String type, String parent) {
			CyNode node = network.addNode();
			CyRow row = network.getRow(node);
			row.set(CyNetwork.NAME, name);
			row.set("id", name);
			row.set("Symbol", name);
			row.set("Type", type);
			row.set("parent", parent);
			return node;
		}

		public CyNetwork[] getNetworks() {
			return new CyNetwork[] { network };
		}

		public CyNetworkView buildCyNetworkView(CyNetwork network) {
			return viewFactory.createNetworkView(network);
		}
	}
}
