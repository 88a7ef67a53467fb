package graph.view;

/**
 * Default implementation for hit result factory.
 */
class DefaultResultFactory extends ResultFactory {
    /**
     * Internal, cached instance of the default hit result.
     */
    private final DefaultHitResult cache;

    DefaultResultFactory() {
        // A null tag is accepted because the tag is never read.
        super(null);
        // Created once; createDefaultResult returns this same instance on every call, while the
        // other methods create new results.
        cache = new DefaultHitResult();
    }

    /**
     * Creates a hit result for the given target.
     */
    HitResult createPointResult(Path pointInSubject) {
        return new PointHitResult(pointInSubject);
    }

    /**
     * Creates a hit result for the given edge and point.
     */
    HitResult createEdgeResult(Path edge, Path pointInSubject) {
        return new EdgeHitResult(edge, pointInSubject);
    }

    /**
     * Creates a hit result for the given node.
     */
    HitResult createNodeResult(NodeRealizer node) {
        return new NodeHitResult(node);
    }

    /**
     * Returns the cached default hit result.
     */
    HitResult createDefaultResult() {
        return cache;
    }
}

// end of class DefaultResultFactory
