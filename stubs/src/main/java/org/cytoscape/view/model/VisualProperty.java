/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.model;

public final class VisualProperty<T> {
	private final T defaultValue;

	public VisualProperty(T defaultValue) {
		this.defaultValue = defaultValue;
	}

	public T getDefault() {
		return defaultValue;
	}
}
