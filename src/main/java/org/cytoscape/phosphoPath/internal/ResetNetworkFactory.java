package org.cytoscape.phosphoPath.internal;

import java.util.ArrayList;
import java.util.List;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

/**
 * Task factory that hands out one ResetNetworkTask per call: the current network loses every node
 * added by Expand, Add protein or a time bar, and all nodes are unselected.
 */
public class ResetNetworkFactory extends AbstractTaskFactory {

	private final CyApplicationManager cyApplicationManagerServiceRef;

	public ResetNetworkFactory(CyApplicationManager cyApplicationManagerServiceRef, MyControlPanel controlPanel, CyAppAdapter adapter) {
		this.cyApplicationManagerServiceRef = cyApplicationManagerServiceRef;
	}

	public TaskIterator createTaskIterator() {
		return new TaskIterator(new Task[] { new ResetNetworkTask() });
	}

	class ResetNetworkTask extends AbstractTask {

		@Override
		public void run(TaskMonitor monitor) {
			CyNetwork network = cyApplicationManagerServiceRef.getCurrentNetwork();
			List<CyNode> added = new ArrayList<CyNode>();
			// Loaded nodes are typed "protein" or "phospho"; added ones carry the run counter or
			// "timepoint".
			for (CyNode node : network.getNodeList()) {
				String type = network.getRow(node).get("Type", String.class);
				if (!"protein".equals(type) && !"phospho".equals(type)) {
					added.add(node);
				}
				network.getRow(node).set(CyNetwork.SELECTED, false);
			}
			// Their edges go with them.
			network.removeNodes(added);
		}
	}
}
