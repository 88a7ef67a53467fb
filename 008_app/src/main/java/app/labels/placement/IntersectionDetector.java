/*
 * Pair handler that tests two partition cells for intersection and prints a message for each
 * intersecting pair.
 */
package app.labels.placement;

import app.geom.PairHandler;

/**
 * Pair handler used for intersection detection.
 */
class IntersectionDetector implements PairHandler {

    /**
     * Starts false and is never reset, so it reports whether any pair handled so far intersected.
     */
    private boolean foundIntersection;

    private final Partition owner;


    IntersectionDetector(Partition owner) {
        this.owner = owner;
        this.foundIntersection = false;
    }

    public boolean hasIntersection() {
        return this.foundIntersection;
    }

    public void handlePair(Object item1, Object item2) {

        PartitionCell cellA = (PartitionCell) item1;
        PartitionCell cellB = (PartitionCell) item2;

        boolean intersecting = Partition.cellsIntersect(cellA, cellB);

        // print warning
        if (intersecting) {
            System.out.println("Found intersection partition cells (cell "
                    + cellA + " and " + cellB + ")");
            this.foundIntersection = true;
        }
    }
}
