/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.event;

/** The app keeps a field of this type and calls nothing on it. */
public interface CyEventHelper {
}
