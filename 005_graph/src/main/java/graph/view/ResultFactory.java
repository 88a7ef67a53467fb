package graph.view;

/**
 * Factory for creating {@link HitResult} instances.
 */
public abstract class ResultFactory {
    /**
     * Creates a result for the given target.
     *
     * @param target The target of the new result.
     */
    abstract HitResult createPointResult(Path target);

    /**
     * Creates a result for the given edge and point.
     *
     * @param edge           The target edge for this edge result.
     * @param pointInSubject The new result's point hit.
     */
    abstract HitResult createEdgeResult(Path edge,
                                                Path pointInSubject);

    /**
     * Creates a result for the given node.
     *
     * @param target The target node of the new result.
     */
    abstract HitResult createNodeResult(NodeRealizer target);

    /**
     * Returns the default result.
     */
    abstract HitResult createDefaultResult();

    /**
     * Together with the tag constructor and the package-private abstract methods, this means only
     * classes in this package can subclass. The tag is never inspected.
     */
    private ResultFactory() {
    }

    ResultFactory(ResultFactoryAccessTag tag) {
        this();
    }
}

// end of class ResultFactory
