/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.io;

import java.util.Set;

import org.cytoscape.io.util.StreamUtil;

public class BasicCyFileFilter implements CyFileFilter {
	private final Set<String> extensions;

	public BasicCyFileFilter(Set<String> extensions, Set<String> contentTypes, String description, DataCategory category, StreamUtil streamUtil) {
		this.extensions = extensions;
	}

	public Set<String> getExtensions() {
		return extensions;
	}
}
