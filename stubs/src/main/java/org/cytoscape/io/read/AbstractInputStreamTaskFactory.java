/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.io.read;

import org.cytoscape.io.CyFileFilter;

public abstract class AbstractInputStreamTaskFactory implements InputStreamTaskFactory {
	private final CyFileFilter fileFilter;

	public AbstractInputStreamTaskFactory(CyFileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	public CyFileFilter getFileFilter() {
		return fileFilter;
	}
}
