package org.cytoscape.phosphoPath.internal;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

/**
 * Task factory that hands out one AddNewProteinTask per call: each protein typed in the control
 * panel that is not yet in the current network is added, linked to its BioGRID interactors and to
 * the sites it phosphorylates.
 */
public class AddNewProteinFactory extends AbstractTaskFactory {

	private final MyControlPanel controlPanel;
	private final CyApplicationManager cyApplicationManagerServiceRef;
	private final BiogridServiceClient biogrid;
	private final WebServiceClient webClient;

	public AddNewProteinFactory(MyControlPanel controlPanel, CyApplicationManager cyApplicationManagerServiceRef, CyAppAdapter adapter, BiogridServiceClient biogrid,
			WebServiceClient webClient) {
		this.controlPanel = controlPanel;
		this.cyApplicationManagerServiceRef = cyApplicationManagerServiceRef;
		this.biogrid = biogrid;
		this.webClient = webClient;
	}

	public TaskIterator createTaskIterator() {
		return new TaskIterator(new Task[] { new AddNewProteinTask() });
	}

	class AddNewProteinTask extends AbstractTask {

		@Override
		public void run(TaskMonitor monitor) {
			CyNetwork network = cyApplicationManagerServiceRef.getCurrentNetwork();
			CyTable nodeTable = network.getDefaultNodeTable();
			String primaryKeyColname = nodeTable.getPrimaryKey().getName();

			for (String protein : controlPanel.addedProteins().getText().split("[\\s,]+")) {
				if (protein.isEmpty() || !nodeTable.getMatchingRows("shared name", protein).isEmpty()) {
					continue;
				}
				CyNode newNode = network.addNode();
				CyRow attributes = network.getRow(newNode);
				attributes.set(CyNetwork.NAME, protein);
				attributes.set("id", protein);
				attributes.set("Symbol", protein);
				// Tagged like the nodes Interconnecting adds, so a reset removes it.
				attributes.set("Type", Integer.toString(controlPanel.counter));

				// interactions stays null until the BioGRID import has run.
				if (biogrid.interactions != null && biogrid.interactions.containsKey(protein)) {
					for (String interactor : biogrid.interactions.get(protein)) {
						for (CyRow row : nodeTable.getMatchingRows("shared name", interactor)) {
							if ("protein".equals(row.get("Type", String.class))) {
								network.addEdge(newNode, network.getNode(row.get(primaryKeyColname, Long.class)), false);
							}
						}
					}
				}
				// A kinase points at each of its sites in the network.
				if (webClient.subPerKinase.containsKey(protein)) {
					for (String site : webClient.subPerKinase.get(protein)) {
						for (CyRow row : nodeTable.getMatchingRows("shared name", site)) {
							network.addEdge(newNode, network.getNode(row.get(primaryKeyColname, Long.class)), true);
						}
					}
				}
			}
		}
	}
}
