/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.io;

import java.util.Set;

public interface CyFileFilter {
	Set<String> getExtensions();
}
