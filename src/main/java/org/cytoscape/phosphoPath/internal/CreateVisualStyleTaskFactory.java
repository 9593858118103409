/*
 * Produces a CreateVisualStyleAction for the view that is current when createTaskIterator is
 * called, and passes the adapter so the action can reach the current network.
 */
package org.cytoscape.phosphoPath.internal;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.TaskIterator;

public class CreateVisualStyleTaskFactory extends AbstractTaskFactory {
	
	private final CyApplicationManager cyApplicationManagerServiceRef;
	private final CyAppAdapter _adapter;
	
	public CreateVisualStyleTaskFactory(CyApplicationManager cyApplicationManagerServiceRef, final CyAppAdapter _adapter) {
		
		this.cyApplicationManagerServiceRef = cyApplicationManagerServiceRef;
		this._adapter = _adapter;
	}
	

	@Override
	public TaskIterator createTaskIterator() {
		// The view is looked up on every call, so each task acts on the view current at that
		// moment.
		return new TaskIterator(new CreateVisualStyleAction(cyApplicationManagerServiceRef.getCurrentNetworkView(), _adapter));
	}

}
