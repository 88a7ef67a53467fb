/*
 * Factory that ignores its data holder: each createRealizer call returns a new EditableLabel, and
 * endpoints and routes are created as plain nodes and edges inside the given graph.
 */
package app.graph.labelmodel;

import V.graph.Edge;
import V.graph.Graph;
import V.graph.GraphFactory;
import V.graph.Node;

public class DefaultGraphFactory implements GraphFactory {

	@Override
	public Graph createRealizer(final Object dataHolder) {
		return new EditableLabel();
	}

	@Override
	public Node getEndpoint(final Graph realizer, final Object dataHolder) {
		return realizer.createNode();
	}

	@Override
	public Edge getRoute(final Graph realizer, final Node source,
			final Node target, final Object dataHolder) {
		return realizer.createEdge(source, target);
	}
}
