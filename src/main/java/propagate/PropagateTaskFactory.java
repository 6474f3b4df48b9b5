/*
 * Hands Cytoscape a one-task iterator that runs the propagation on the given network.
 */
package propagate;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.task.AbstractNetworkTaskFactory;
import org.cytoscape.work.TaskIterator;

public class PropagateTaskFactory extends AbstractNetworkTaskFactory {

    public TaskIterator createTaskIterator(CyNetwork network) {
        return new TaskIterator(new PropagateTask(network));
    }
}
