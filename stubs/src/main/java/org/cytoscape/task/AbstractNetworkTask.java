// Cytoscape 3 API stand-in.
package org.cytoscape.task;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.Task;

public abstract class AbstractNetworkTask implements Task {

    protected final CyNetwork network;

    /**
     * Accepts a null network; Cytoscape's constructor throws NullPointerException.
     */
    public AbstractNetworkTask(CyNetwork network) {
        this.network = network;
    }
}
