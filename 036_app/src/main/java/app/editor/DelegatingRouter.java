/*
 * Wraps another Router and forwards each call to it unchanged. The only extra step is in the
 * four-argument layout, which then reports to an OuterMode owner. Routing, graph access and the
 * two-argument layout never reach the owner.
 */
package app.editor;

import app.lookup.BaseGraph;
import app.lookup.Edge;
import app.lookup.Vertex;
import app.routing.Router;
import java.util.Map;

class DelegatingRouter implements Router {

    final Router delegate;
    private final OuterMode owner;

    public DelegatingRouter(OuterMode owner, Router delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    public Edge route(BaseGraph graph, Vertex slot, Vertex slot1, Edge edge) {
        return delegate.route(graph, slot, slot1, edge);
    }

    public Vertex route(BaseGraph graph, Vertex slot) {
        return delegate.route(graph, slot);
    }

    public BaseGraph graph() {
        return delegate.graph();
    }

    public void layout(BaseGraph graph, BaseGraph result, Map bounds, Map vertices) {

        delegate.layout(graph, result, bounds, vertices);

        // Runs only after delegate.layout has returned. The owner receives graph, bounds and
        // vertices, but not result.
        owner.onLayout(graph, bounds, vertices);
    }

    public void layout(BaseGraph graph, BaseGraph result) {
        delegate.layout(graph, result);
    }

}
