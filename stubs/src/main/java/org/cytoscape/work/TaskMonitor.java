/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.work;

/** The app's tasks take a monitor and call nothing on it. */
public interface TaskMonitor {
}
