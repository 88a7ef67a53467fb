package graph.view;

/**
 * Path visitor delivers graph paths to clients.
 */
public interface PathVisitor {
    /**
     * Visits a path.
     * @param path the path to visit.
     */
    void visit(Path path);
}

// end of interface PathVisitor
