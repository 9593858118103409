/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.view.model;

import java.util.HashMap;
import java.util.Map;

/** The visual values of one node or edge: a locked value wins over a set one. */
public class View<S> {
	private final S model;
	private final Map<VisualProperty<?>, Object> values = new HashMap<VisualProperty<?>, Object>();
	private final Map<VisualProperty<?>, Object> locked = new HashMap<VisualProperty<?>, Object>();

	View(S model) {
		this.model = model;
	}

	public S getModel() {
		return model;
	}

	public void setVisualProperty(VisualProperty<?> property, Object value) {
		values.put(property, value);
	}

	public void setLockedValue(VisualProperty<?> property, Object value) {
		locked.put(property, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T getVisualProperty(VisualProperty<T> property) {
		Object value = locked.get(property);
		if (value == null)
			value = values.get(property);
		return value == null ? property.getDefault() : (T) value;
	}
}
