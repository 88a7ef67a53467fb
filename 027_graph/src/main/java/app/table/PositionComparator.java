/*
 * Raw comparator that sorts RowRef objects ascending by the y coordinate the PointLayout gives
 * each referenced row.
 */
package app.table;

import app.reflect.Row;
import app.reflect.RowRef;
import app.util.TieBreaker;
import java.util.Comparator;

class PositionComparator implements Comparator {

    private final PointLayout layout;

    PositionComparator(PointLayout layout) {
        this.layout = layout;
    }

    // Orders by vertical position, falling back to the tie key when equal.
    public int compare(Object a, Object b) {
        // Any element that is not a RowRef makes the cast throw ClassCastException.
        Row aObj = ((RowRef) a).getRow();
        Row bObj = ((RowRef) b).getRow();
        double aV = this.layout.positionOf(aObj).y;
        double bV = this.layout.positionOf(bObj).y;
        if (aV > bV) {
           return 1;
        }
        if (aV < bV) {
            return -1;
        }
        // Rows with equal y are ordered by TieBreaker over their layout tie keys.
        return TieBreaker.breakTie(
            this.layout.positionOf(aObj).getTieKey(),
            this.layout.positionOf(bObj).getTieKey());
    }

}
