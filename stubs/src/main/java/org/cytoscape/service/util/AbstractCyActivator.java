// Cytoscape 3 API stand-in.
package org.cytoscape.service.util;

import java.util.Dictionary;
import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public abstract class AbstractCyActivator implements BundleActivator {

    protected void registerService(BundleContext context, Object service, Class<?> serviceClass,
            Properties properties) {
        context.registerService(serviceClass.getName(), service, (Dictionary) properties);
    }

    /**
     * Does nothing here; Cytoscape's version unregisters the services registered through this
     * activator.
     */
    public void stop(BundleContext context) {
    }
}
