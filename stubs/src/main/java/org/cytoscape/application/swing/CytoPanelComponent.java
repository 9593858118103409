/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.application.swing;

import java.awt.Component;

import javax.swing.Icon;

public interface CytoPanelComponent {
	Component getComponent();

	CytoPanelName getCytoPanelName();

	String getTitle();

	Icon getIcon();
}
