/*
 * Callback that takes a single graph item to act on.
 */
package app.editor;

interface GraphEventHandler {
    void handle(app.graph.GraphItem item);
}
