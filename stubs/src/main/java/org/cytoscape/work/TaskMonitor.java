// Cytoscape 3 API stand-in.
package org.cytoscape.work;

public interface TaskMonitor {
}
