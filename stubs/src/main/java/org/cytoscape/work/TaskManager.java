/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.work;

/**
 * Runs the iterator's tasks at once, in order, on the calling thread. An exception ends the run
 * and is printed to stderr.
 */
public class TaskManager {
	public void execute(TaskIterator iterator) {
		TaskMonitor monitor = new TaskMonitor() {
		};
		try {
			while (iterator.hasNext())
				iterator.next().run(monitor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
