/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.layout;

public class CyLayoutAlgorithmManager {
	private final CyLayoutAlgorithm forceDirected;

	public CyLayoutAlgorithmManager(CyLayoutAlgorithm forceDirected) {
		this.forceDirected = forceDirected;
	}

	/** Only "force-directed" is known. */
	public CyLayoutAlgorithm getLayout(String name) {
		return "force-directed".equals(name) ? forceDirected : null;
	}
}
