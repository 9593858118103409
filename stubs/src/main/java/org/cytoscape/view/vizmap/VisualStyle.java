/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.CyNetworkView;

/** No mappings: applying the style leaves the view as it is. */
public class VisualStyle {
	public void apply(CyNetworkView view) {
	}
}
