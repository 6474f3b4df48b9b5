/*
 * Registers one PropagateTaskFactory as a network task factory when the bundle starts, with menu
 * properties that list its command as Propagate under the Apps menu.
 */
package propagate;

import java.util.Properties;

import org.cytoscape.service.util.AbstractCyActivator;
import org.cytoscape.task.NetworkTaskFactory;
import org.osgi.framework.BundleContext;

public class CyActivator extends AbstractCyActivator {

    public void start(BundleContext context) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("preferredMenu", "Apps");
        properties.setProperty("title", "Propagate");
        registerService(context, new PropagateTaskFactory(), NetworkTaskFactory.class, properties);
    }
}
