package route.orthogonal;

import app.reflect.CellList;
import app.reflect.GraphNode;
import app.reflect.ListCell;

/** A range of cells along a list of nodes. */
class PortSpan {

    /** The start of the range. */
    ListCell source;

    /** The end of the range, inclusively. */
    ListCell target;

    /** The client tag associated with this range. */
    Object tag;

    private final PortRangeBuilder outer;

    /**
     * Constructs a range.
     * 
     * @param outer the owner providing the node positions
     */
    PortSpan(PortRangeBuilder outer) {
        this.outer = outer;
    }

    /**
     * Returns the number of positions in this range.
     * 
     * @return the range size
     */
    int span() {
        // Both ends count, so a range from position 3 to position 5 spans 3. An unbound range
        // spans 0.
        return isUnbound() ? 0 : (endIndex() - startIndex()) + 1;
    }

    /**
     * Tells whether the range lacks a start or an end.
     * 
     * @return <code>true</code> if this range is unbound; <code>false</code> if
     *         both ends are set
     */
    boolean isUnbound() {
        return source == null || target == null;
    }

    /**
     * Returns the position of the node at the end of this range.
     * 
     * @return the end index
     */
    int endIndex() {
        // The node's index selects its entry in the owner's positions array; the cell value must
        // be a GraphNode.
        return PortRangeBuilder.positionsOf(outer)[((GraphNode) target.value()).index()];
    }

    /**
     * Returns the position of the node at the start of this range.
     * 
     * @return the start index
     */
    int startIndex() {
        return PortRangeBuilder.positionsOf(outer)[((GraphNode) source.value()).index()];
    }

    /** Returns the cells of this range as a list. */
    CellList toPath(boolean mutable) {
        // The target must be reachable from the source through next(); otherwise the walk reaches
        // null and next() throws a NullPointerException.
        ListCell n = source;
        ListCell end = target.next();
        CellList result = new CellList();

        /* walk up to the cell following the end of the range */
        while (n != end) {
            if (mutable) {
                result.push((Object) n);
            } else {
                result.add(n);
            }

            n = n.next();
        }

        return result;
    }

    /**
     * Returns the distance between this range and another one.
     * 
     * @param sr the other range
     * @return the difference between the facing ends of both ranges
     */
    int compareSpan(PortSpan sr) {
        // Ranges 2..4 and 7..9 give 7 - 4 = 3 in either order. Overlapping ranges give zero or
        // less: 2..6 and 5..8 give 5 - 6 = -1.
        return (startIndex() < sr.startIndex()) ? (sr.startIndex() - endIndex()) : startIndex() - sr.endIndex();
    }

}
