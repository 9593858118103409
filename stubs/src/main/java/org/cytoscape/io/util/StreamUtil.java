/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.io.util;

/** Handed to the file filter; the app calls nothing on it. */
public class StreamUtil {
}
