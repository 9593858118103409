/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.task;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.work.TaskIterator;

public interface NodeViewTaskFactory {
	TaskIterator createTaskIterator(View<CyNode> nodeView, CyNetworkView networkView);
}
