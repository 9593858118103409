/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.work.swing;

import org.cytoscape.work.TaskManager;

public class DialogTaskManager extends TaskManager {
}
