// Cytoscape 3 API stand-in.
package org.cytoscape.work;

/**
 * Has no append method, unlike Cytoscape's.
 */
public final class TaskIterator {

    private final Task[] tasks;
    private int next;

    public TaskIterator(Task... tasks) {
        this.tasks = tasks;
    }

    public boolean hasNext() {
        return next < tasks.length;
    }

    public Task next() {
        return tasks[next++];
    }
}
