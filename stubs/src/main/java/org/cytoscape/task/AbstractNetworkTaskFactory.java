// Cytoscape 3 API stand-in.
package org.cytoscape.task;

public abstract class AbstractNetworkTaskFactory implements NetworkTaskFactory {
}
