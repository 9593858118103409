/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.app;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.work.TaskManager;

public class CyAppAdapter {
	private final CyApplicationManager applicationManager;
	private final TaskManager taskManager;

	public CyAppAdapter(CyApplicationManager applicationManager, TaskManager taskManager) {
		this.applicationManager = applicationManager;
		this.taskManager = taskManager;
	}

	public CyApplicationManager getCyApplicationManager() {
		return applicationManager;
	}

	public TaskManager getTaskManager() {
		return taskManager;
	}
}
