package route.orthogonal;

import app.util.Comparisons;
import java.util.Comparator;

/**
 * Compares {@link PositionedItem} objects by their position.
 */
class PositionComparator implements Comparator {

    private final PositionSorter outer;

    /**
     * Constructs the comparator.
     * 
     * @param outer the owner
     */
    PositionComparator(PositionSorter outer) {
        this.outer = outer;
    }

    /**
     * Only the position field decides the order; the owner is never consulted.
     */
    public int compare(Object o1, Object o2) {
        if (o1 == o2) {
            /* trivial call */
            return 0;
        }

        final PositionedItem a = (PositionedItem) o1;
        final PositionedItem b = (PositionedItem) o2;

        return Comparisons.compare(a.position, b.position);
    }

}
