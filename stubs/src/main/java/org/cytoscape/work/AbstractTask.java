/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.work;

public abstract class AbstractTask implements Task {
	public void cancel() {
	}
}
