/*
 * Declares testing a node, deriving a filter from a node, and visiting a node.
 */
package app.routing;

interface NodeFilter {
	boolean accepts(q.graph.Node node);

	NodeFilter andThen(q.graph.Node node);

	void visit(q.graph.Node node);
}
