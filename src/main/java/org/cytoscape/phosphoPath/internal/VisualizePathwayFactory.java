package org.cytoscape.phosphoPath.internal;

import java.util.List;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

/**
 * Task factory that hands out one VisualizePathwayTask per call: the nodes of the pathways selected
 * in the control panel's table are selected in the current network, all others unselected.
 */
public class VisualizePathwayFactory extends AbstractTaskFactory {

	private final MyControlPanel controlPanel;
	private final CyApplicationManager cyApplicationManagerServiceRef;

	public VisualizePathwayFactory(MyControlPanel controlPanel, CyNetworkManager networkManager, CyApplicationManager cyApplicationManagerServiceRef) {
		this.controlPanel = controlPanel;
		this.cyApplicationManagerServiceRef = cyApplicationManagerServiceRef;
	}

	public TaskIterator createTaskIterator() {
		return new TaskIterator(new Task[] { new VisualizePathwayTask() });
	}

	class VisualizePathwayTask extends AbstractTask {

		@Override
		public void run(TaskMonitor monitor) {
			CyNetwork network = cyApplicationManagerServiceRef.getCurrentNetwork();
			for (CyNode node : network.getNodeList()) {
				// Nodes without a "Pathways" list belong to no pathway.
				List<String> pathways = network.getRow(node).getList("Pathways", String.class);
				boolean inPathway = false;
				for (String select : controlPanel.selectedPathways) {
					if (pathways != null && pathways.contains(select)) {
						inPathway = true;
					}
				}
				network.getRow(node).set(CyNetwork.SELECTED, inPathway);
			}
		}
	}
}
