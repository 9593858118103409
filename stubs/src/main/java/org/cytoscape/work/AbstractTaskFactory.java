/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.work;

public abstract class AbstractTaskFactory {
	public abstract TaskIterator createTaskIterator();
}
