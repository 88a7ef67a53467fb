/*
 * Wraps the copy factory held by a RouterContext, or a DefaultRouter when that context has none,
 * and forwards every call to it. The node and edge copy calls also record each original and its
 * copy in the owner's maps, in both directions, so the context can later look up copies and
 * originals.
 */
package app.graph.edit;

import java.util.Map;

/**
 * @see RouterContext#createWrapper()
 */
final class ForwardingRouter implements w.algo.GraphCopyFactory
{
    private final RouterContext owner;
    private final w.algo.GraphCopyFactory delegate;


    /**
     * The owner's wrapper is read only here, so changing it afterwards does not affect an existing
     * instance.
     */
    ForwardingRouter(RouterContext owner)
    {
        this.owner = owner;
        final w.algo.GraphCopyFactory gcf = owner.wrapper;
        delegate = (gcf != null ? gcf : createDefaultDelegate());
    }

    public w.graph.GraphNode transformNode(w.graph.Graph graph, w.graph.GraphNode node)
    {
        final w.graph.GraphNode copy = delegate.transformNode(graph, node);
        owner.mapNode(node, copy);
        return copy;
    }

    public w.graph.Edge transformEdge(w.graph.Graph graph, w.graph.GraphNode source, w.graph.GraphNode target, w.graph.Edge edge)
    {
        final w.graph.Edge copy = delegate.transformEdge(graph, source, target, edge);
        owner.mapEdge(edge, copy);
        return copy;
    }

    public w.graph.Graph getRootTransformer()
    {
        return delegate.getRootTransformer();
    }

    public void mirrorMapping(w.graph.Graph graph, w.graph.Graph transformed)
    {
        delegate.mirrorMapping(graph, transformed);
    }

    public void mirrorMappings(w.graph.Graph graph, w.graph.Graph transformed, Map nodeMap, Map edgeMap)
    {
        delegate.mirrorMappings(graph, transformed, nodeMap, edgeMap);
    }


    private static w.algo.GraphCopyFactory createDefaultDelegate()
    {
        return new DefaultRouter();
    }

}
