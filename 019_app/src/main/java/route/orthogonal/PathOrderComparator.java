package route.orthogonal;

import app.reflect.EdgeModel;
import app.reflect.GraphNode;
import app.util.ComparatorMarker;
import app.util.Comparisons;
import java.util.Comparator;

/** Compares a couple of edges based on their ordering. */
final class PathOrderComparator implements Comparator, ComparatorMarker {

    /**
     * Values by node index; edges at nodes with a negative value are compared
     * by their neighbouring edge.
     */
    final int[] portCounts;

    /** The node comparator. */
    final Comparator primary;

    /** The secondary edge comparator. */
    final Comparator secondary;

    /** The tertiary edge comparator. */
    final Comparator tertiary;

    PathOrderComparator(int[] portCounts, Comparator primary, Comparator secondary, Comparator tertiary) {
        this.portCounts = portCounts;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Edges with the same source are ordered by secondary, then tertiary. An edge whose source has
     * a negative value is ordered through its neighbouring edge, and all other edges by their
     * source nodes.
     */
    public int compare(Object o1, Object o2) {
        EdgeModel r1 = (EdgeModel) o1;
        EdgeModel r2 = (EdgeModel) o2;

        GraphNode n1 = r1.source();
        GraphNode n2 = r2.source();

        if (n1 == n2) {
            /* same source node: use the edge comparators */
            int result = secondary.compare(r1, r2);

            if (result == 0) {
                result = tertiary.compare(r1, r2);
            }

            return result;
        }

        if (portCounts[n1.index()] < 0) {
            /* the first edge is compared by its neighbouring edge */
            EdgeModel e1 = (r1.successor() == null) ? r1.predecessor() : r1.successor();
            // The successor is preferred over the predecessor; when both are null, this throws a
            // NullPointerException.
            GraphNode t1 = e1.target();

            if (portCounts[n2.index()] < 0) {
                EdgeModel e2 = (r2.successor() == null) ? r2.predecessor() : r2.successor();
                GraphNode t2 = e2.target();

                /* direction of both edges relative to their neighbours */
                int r = primary.compare(r1.target(), t1);
                // r and s tell on which side of its neighbour's target each edge's target lies.
                // When they point in opposite directions, that alone decides the order.
                int s = primary.compare(r2.target(), t2);

                if (r < 0) {
                    if (s > 0) {
                        return 1;
                    }
                } else {
                    if (s < 0) {
                        return -1;
                    }
                }

                /* compare the neighbours' targets */
                int result = primary.compare(t2, t1);

                // The arguments are reversed here, so the edge whose neighbour's target is greater
                // comes first.
                if (result == 0) {
                    result = secondary.compare(e2, e1);

                    if (result == 0) {
                        result = tertiary.compare(e2, e1);

                        // Multiplying by r reverses the index order when r is negative and gives 0
                        // when r is 0.
                        if (result == 0) {
                            /* fall back to the node indices */
                            return Comparisons.compare(n1.index(), n2.index()) * r;
                        }
                    }
                }

                return result;
            }

            // Only the first edge uses a neighbour here, and the second edge does not affect the
            // result.
            return primary.compare(t1, r1.target());
        }

        // Only the second edge uses a neighbour here, and the first edge does not affect the
        // result.
        if (portCounts[n2.index()] < 0) {
            /* the second edge is compared by its neighbouring edge */
            GraphNode t2 = (r2.successor() == null) ? r2.predecessor().target() : r2.successor().target();

            return primary.compare(r2.target(), t2);
        }

        /* compare the source nodes */
        return primary.compare(n1, n2);
    }

}
