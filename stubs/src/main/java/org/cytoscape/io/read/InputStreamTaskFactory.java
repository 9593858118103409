/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.io.read;

import java.io.InputStream;

import org.cytoscape.io.CyFileFilter;
import org.cytoscape.work.TaskIterator;

public interface InputStreamTaskFactory {
	TaskIterator createTaskIterator(InputStream inputStream, String inputName);

	CyFileFilter getFileFilter();
}
