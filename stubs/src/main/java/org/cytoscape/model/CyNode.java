/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.model;

public class CyNode implements CyIdentifiable {
	private final Long suid;

	CyNode(long suid) {
		this.suid = suid;
	}

	public Long getSUID() {
		return suid;
	}
}
