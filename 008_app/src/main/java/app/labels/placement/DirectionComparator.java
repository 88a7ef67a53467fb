/*
 * Sorts ports by side through a fixed rank: ascending gives north, west, any other side, east,
 * south; descending gives the exact reverse.
 */
package app.labels.placement;

import app.labels.Port;
import app.labels.PortSide;
import app.util.Comparisons;
import java.util.Comparator;

/**
 * Orders ports by their side; the order is reversed when descending.
 */
class DirectionComparator implements Comparator {

    private final boolean descending;


    DirectionComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(Object o1, Object o2) {

        PortSide first = ((Port) o1).getSide();
        PortSide second = ((Port) o2).getSide();

        return Comparisons.compare(rank(first),rank(second));
    }

    /**
     * Ascending ranks are 0 to 4 and descending ones are 4 minus those, so a side matching none of
     * the four tests stays at 2, in the middle.
     */
    private int rank(PortSide direction) {

        if (direction.isNorth()) {
            return (descending) ? 4 : 0;
        } else if (direction.isWest()) {
            return (descending) ? 3 : 1;
        } else if (direction.isEast()) {
            return (descending) ? 1 : 3;
        } else if (direction.isSouth()) {
            return (descending) ? 0 : 4;
        }

        return 2;
    }
}
