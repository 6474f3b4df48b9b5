// Cytoscape 3 API stand-in.
package org.cytoscape.model;

/**
 * Cytoscape's CyTable declares many more methods.
 */
public interface CyTable {

    CyColumn getColumn(String columnName);

    <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable);

    <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable,
            T defaultValue);
}
