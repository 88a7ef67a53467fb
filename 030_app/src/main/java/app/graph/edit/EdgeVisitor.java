/*
 * Callback invoked with one edge context at a time.
 */
package app.graph.edit;

public interface EdgeVisitor {
	public void visit(Context edge);
}
