/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.io.webservice;

import org.cytoscape.work.TaskIterator;

public interface TableImportWebServiceClient {
	TaskIterator createTaskIterator(Object query);
}
