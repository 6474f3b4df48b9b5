// Cytoscape 3 API stand-in.
package org.cytoscape.model;

public interface CyIdentifiable {
}
