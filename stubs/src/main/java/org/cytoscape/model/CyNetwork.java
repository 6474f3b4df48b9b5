// Cytoscape 3 API stand-in.
package org.cytoscape.model;

import java.util.List;

/**
 * Declares four methods; Cytoscape's CyNetwork has many more.
 */
public interface CyNetwork {

    List<CyNode> getNodeList();

    List<CyEdge> getEdgeList();

    CyRow getRow(CyIdentifiable entry);

    CyTable getDefaultNodeTable();
}
