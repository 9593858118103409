/*
 * Applies the current visual style to one network view and removes the "position" column from its
 * node table. It then runs the force-directed layout over all node views and refreshes the view.
 */
package org.cytoscape.phosphoPath.internal;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

public class CreateNetworkViewTask extends AbstractTask  {

	private CyNetworkView netView;
	private final VisualMappingManager vmmServiceRef;
	private final CyLayoutAlgorithmManager layoutTypes;
	private final CyAppAdapter _adapter;
	String line;
	String[] items;
	String[] itemsnew;
	String name;
	String id;
	String site;
	String type;
	
	public CreateNetworkViewTask(final CyNetworkView netView,VisualMappingManager vmmServiceRef,
			final CyLayoutAlgorithmManager layoutTypes, final CyAppAdapter _adapter) {
			this.netView = netView;
			this.vmmServiceRef = vmmServiceRef;
			this.layoutTypes = layoutTypes;
			this._adapter = _adapter;

	}

	
	@Override
	public void run(final TaskMonitor monitor) {
		

		VisualStyle style = vmmServiceRef.getCurrentVisualStyle();
		style.apply(netView);
		CyNetwork network = netView.getModel();

		CyTable nodeTable = network.getDefaultNodeTable();
		// Dropping "position" means the styling task will find the column absent, recreate it and
		// place site nodes around their parents again.
		nodeTable.deleteColumn("position");

		final CyLayoutAlgorithm forceLayout = layoutTypes.getLayout("force-directed");
			
		// ALL_NODE_VIEWS lays out every node, and the null attribute name gives the layout no
		// column to weigh by.
		TaskIterator itr = forceLayout.createTaskIterator(netView, forceLayout.createLayoutContext(), CyLayoutAlgorithm.ALL_NODE_VIEWS, null);
		// The layout runs through the app's own task manager rather than inside this task's run.
		_adapter.getTaskManager().execute(itr);	

		netView.updateView();
	}

}
