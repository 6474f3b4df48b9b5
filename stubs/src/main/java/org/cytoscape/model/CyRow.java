// Cytoscape 3 API stand-in.
package org.cytoscape.model;

/**
 * Only get and set; Cytoscape's CyRow has more.
 */
public interface CyRow {

    <T> T get(String columnName, Class<? extends T> type);

    <T> void set(String columnName, T value);
}
