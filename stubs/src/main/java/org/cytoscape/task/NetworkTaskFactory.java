// Cytoscape 3 API stand-in.
package org.cytoscape.task;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.TaskIterator;

/**
 * Lacks Cytoscape's isReady method.
 */
public interface NetworkTaskFactory {

    TaskIterator createTaskIterator(CyNetwork network);
}
