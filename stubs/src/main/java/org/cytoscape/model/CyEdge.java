// Cytoscape 3 API stand-in.
package org.cytoscape.model;

public interface CyEdge extends CyIdentifiable {

    CyNode getSource();

    CyNode getTarget();
}
