/*
 * Produces CreateNetworkViewTask instances that pass on the visual mapping manager, layout manager
 * and app adapter given at construction. The layout argument of the constructor is not kept.
 */
package org.cytoscape.phosphoPath.internal;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.TaskIterator;

public class CreateNetworkViewTaskFactory extends AbstractTaskFactory {
	
	private final CyApplicationManager cyApplicationManagerServiceRef;
	private final VisualMappingManager vmmServiceRef;
	private final CyLayoutAlgorithmManager layoutTypes;
	private final CyAppAdapter _adapter;
	
	public CreateNetworkViewTaskFactory(CyApplicationManager cyApplicationManagerServiceRef,VisualMappingManager vmmServiceRef, 
			final CyLayoutAlgorithm layout, final CyLayoutAlgorithmManager layoutTypes, 
			final CyAppAdapter _adapter) {
		
		this.cyApplicationManagerServiceRef = cyApplicationManagerServiceRef;
		this.vmmServiceRef = vmmServiceRef;
		this.layoutTypes = layoutTypes;
		this._adapter = _adapter;
	}
	

	@Override
	public TaskIterator createTaskIterator() {
		// The current network view is read on each call, not at construction, so each task acts on
		// whichever view is current when the iterator is made.
		return new TaskIterator(new CreateNetworkViewTask(cyApplicationManagerServiceRef.getCurrentNetworkView(), vmmServiceRef,layoutTypes,  _adapter));
	}

}
