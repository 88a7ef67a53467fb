/*
 * Sorts items in ascending order of the int that the data provider returns for each one.
 */
package app.labels.placement;

import app.graph.DataProvider;
import java.util.Comparator;

/**
 * Orders items by their integer coordinate.
 */
class CoordinateComparator implements Comparator {

    private final CoordinateAssignment owner;

    private final DataProvider coordinateAccessor;


    CoordinateComparator(CoordinateAssignment owner, DataProvider coordinateAccessor) {
        this.owner = owner;
        this.coordinateAccessor = coordinateAccessor;
    }

    @Override
    public int compare(Object o1, Object o2) {

        // Uses comparisons instead of subtraction, so large coordinates of opposite sign cannot
        // overflow the result; equal coordinates compare as 0.
        int coord1 = this.coordinateAccessor.getInt(o1);
        int coord2 = this.coordinateAccessor.getInt(o2);

        if (coord1 < coord2) {
            return -1;
        } else if (coord1 > coord2) {
            return 1;
        }

        return 0;
    }
}
