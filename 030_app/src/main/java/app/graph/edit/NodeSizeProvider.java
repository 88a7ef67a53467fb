package app.graph.edit;

/**
 * A simple SizeProvider implementation for nodes.
 */
final class NodeSizeProvider implements SizeProvider {
    final NodeItem node;
    /**
     * Creates a NodeSizeProvider.
     * @param node the node for which this provider acts
     */
    public NodeSizeProvider(NodeItem node) {
        this.node = node;
    }

    /**
     * Reads the constraints on each call, so later changes take effect. Without constraints, the
     * minimum is 0 x 0.
     */
    public w.geom.Size getMinimumSize() {
        SizeConstraints rlz = node.owner.constraints;
        return (rlz != null) ? rlz.getMinimumSize(node)
                : new w.geom.Size(0.0d, 0.0d);
    }

    public w.geom.Size getMaximumSize() {
        SizeConstraints rlz = node.owner.constraints;
        // Without constraints, MAX_VALUE in both dimensions leaves the size effectively unbounded.
        return (rlz != null) ? rlz.getMaximumSize(node)
                : new w.geom.Size(Double.MAX_VALUE, Double.MAX_VALUE);
    }

}
