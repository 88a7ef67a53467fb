/*
 * Callback that is handed one handle per visit call.
 */
package app.graph.edit;

public interface ItemVisitor {
    void visit(Handle handle);
}
