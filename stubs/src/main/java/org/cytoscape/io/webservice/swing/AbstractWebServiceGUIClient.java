/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.io.webservice.swing;

import java.awt.Container;

/** A web service client whose query builder GUI the host shows in its import dialog. */
public abstract class AbstractWebServiceGUIClient {
	private final String displayName;
	protected Container gui;

	public AbstractWebServiceGUIClient(String uri, String displayName, String description) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Container getQueryBuilderGUI() {
		return gui;
	}
}
