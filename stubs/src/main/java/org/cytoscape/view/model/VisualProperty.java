/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.model;

public final class VisualProperty<T> {
	private final String id;
	private final T defaultValue;

	public VisualProperty(String id, T defaultValue) {
		this.id = id;
		this.defaultValue = defaultValue;
	}

	public T getDefault() {
		return defaultValue;
	}

	@Override
	public String toString() {
		return id;
	}
}
