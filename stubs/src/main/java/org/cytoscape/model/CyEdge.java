/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.model;

public class CyEdge implements CyIdentifiable {
	public enum Type {
		INCOMING, ANY
	}

	private final Long suid;
	private final CyNode source;
	private final CyNode target;
	private final boolean directed;

	CyEdge(long suid, CyNode source, CyNode target, boolean directed) {
		this.suid = suid;
		this.source = source;
		this.target = target;
		this.directed = directed;
	}

	public Long getSUID() {
		return suid;
	}

	public CyNode getSource() {
		return source;
	}

	public CyNode getTarget() {
		return target;
	}

	public boolean isDirected() {
		return directed;
	}
}
