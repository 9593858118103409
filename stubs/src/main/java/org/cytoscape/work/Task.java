/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.work;

public interface Task {
	void run(TaskMonitor taskMonitor) throws Exception;

	void cancel();
}
