/*
 * Classifies a segment from start to end as upward, downward, leftward or rightward, using exact
 * coordinate equality for verticality.
 */
package app.router.bus;

import app.geom.Point;

class RouteSegmentDirection {
    private Point start;
    private Point end;

    RouteSegmentDirection(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Returns if this is a vertical segment
     */
    private boolean isVertical() {
        return start.x == end.x;
    }

    boolean isUpward() {
        // Upward means y decreases from start to end.
        return isVertical() && start.y > end.y;
    }

    boolean isDownward() {
        return isVertical() && start.y < end.y;
    }

    boolean isRightward() {
        return !isVertical() && start.x < end.x;
    }

    boolean isLeftward() {
        return !isVertical() && start.x > end.x;
    }

    /**
     * Returns 0 for up, 1 for down, 2 for left and 3 otherwise. A zero-length segment counts as
     * vertical without moving up or down, so it also gives 3.
     */
    int getDirection() {
        if (isUpward()) {
            return 0;
        }
        if (isDownward()) {
            return 1;
        }
        if (isLeftward()) {
            return 2;
        }
        return 3;
    }

    static boolean isVerticalSegment(RouteSegmentDirection s) {
        return s.isVertical();
    }
}
