/* Stand-in for the Cytoscape API: written for this app, only the members it calls. */
package org.cytoscape.service.util;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/** Looks up and registers services in the OSGi framework of the given context. */
public abstract class AbstractCyActivator implements BundleActivator {
	public void stop(BundleContext context) {
	}

	protected <S> S getService(BundleContext context, Class<S> type) {
		ServiceReference<S> reference = context.getServiceReference(type);
		if (reference == null)
			throw new RuntimeException("no service registered for " + type.getName());
		return context.getService(reference);
	}

	protected void registerService(BundleContext context, Object service, Class<?> type, Properties props) {
		registerAll(context, service, new String[] { type.getName() }, props);
	}

	/** Registers the service under every interface its class and superclasses implement. */
	protected void registerAllServices(BundleContext context, Object service, Properties props) {
		List<String> names = new ArrayList<String>();
		for (Class<?> c = service.getClass(); c != null; c = c.getSuperclass())
			for (Class<?> i : c.getInterfaces())
				names.add(i.getName());
		registerAll(context, service, names.toArray(new String[0]), props);
	}

	private void registerAll(BundleContext context, Object service, String[] names, Properties props) {
		Dictionary<String, Object> dictionary = new Hashtable<String, Object>();
		for (String key : props.stringPropertyNames())
			dictionary.put(key, props.getProperty(key));
		context.registerService(names, service, dictionary);
	}
}
