package layout.partition;

import graph.Node;

/**
 * LayoutResolver implementation that takes the layout of a node from the context.
 */
class NodeResolver implements LayoutResolver {
    /**
     * Looks up the layout of a partition node.
     */
    public CellLayout resolve(Node node, PartitionContext ctx) {
        // There is no fallback here; the context's answer is returned unchanged.
        return ctx.getLayoutResult(node);
    }
}
