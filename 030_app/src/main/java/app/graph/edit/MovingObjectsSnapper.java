/*
 * Snaps a dragged point towards a list of moving objects, measuring the translation from a fixed
 * origin. constrain asks findNearestDelta for a correction built from the nearest and second
 * nearest objects. It applies that correction only on axes within the zoom-scaled snap distance.
 * accepts independently collects the objects touching at the current translation into
 * touchingObjects, which getTouchingObjects exposes to other classes until the next accepts call
 * clears it.
 */
package app.graph.edit;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import w.geom.Coordinates;

/**
 * Snaps to the nearest MovingObject.
 */
class MovingObjectsSnapper extends PointConstraint {

    private EditorView view;
    private double snapDistance;
    private Coordinates origin;
    private List movingObjects;
    private List touchingObjects;

    public MovingObjectsSnapper(final double snapTolerance,
                                final EditorView view, final double snapDistance,
                                final Coordinates origin, final List movingObjects) {
        super(snapTolerance);
        // Rejecting an empty list means the search below always has at least one candidate to
        // rank.
        if (movingObjects.isEmpty()) {
            throw new IllegalArgumentException("movingObjects is empty.");
        }
        this.view = view;
        this.snapDistance = snapDistance;
        this.origin = origin;
        this.movingObjects = movingObjects;
        touchingObjects = new ArrayList();
    }

    // overriden
    public byte constrain(final Coordinates from, final Point2D.Double to,
                          final byte coordinateConstraint) {
        final w.geom.Delta toTranslation = findNearestDelta(to.x - origin.x,
                to.y - origin.y);

        final double absDistanceX = Math.abs(toTranslation.getX());
        final double absDistanceY = Math.abs(toTranslation.getY());
        // The snap distance is given in view units; dividing by zoom converts it, so 10 at zoom 2
        // allows 5 world units.
        final double snapDistInternal = snapDistance / view.getZoom();

        // Return codes: 3 moves both axes, 1 only x, 2 only y, 0 none. With a limit of 5 and a
        // delta of (3, 8), only x moves and 1 is returned.
        if (Math.max(absDistanceX, absDistanceY) < snapDistInternal) {
            to.x += toTranslation.getX();
            to.y += toTranslation.getY();
            return 3;
        }
        if (absDistanceX < snapDistInternal) {
            to.x += toTranslation.getX();
            return 1;
        }
        if (absDistanceY < snapDistInternal) {
            to.y += toTranslation.getY();
            return 2;
        }
        return 0;
    }

    private w.geom.Delta findNearestDelta(final double toTranslationX,
                                              final double toTranslationY) {
        // find the nearest and the second nearest object
        MovingObject nearestObj = null;
        MovingObject nearestObj2 = null;
        // Both slots start at MAX_VALUE, so any finite distance displaces them; equal distances
        // keep the earlier object in front.
        double nearestObjInfo = Double.MAX_VALUE;
        double nearestObjInfo2 = Double.MAX_VALUE;
        final double zoom = view.getScale();

        for (int i = 0; i < movingObjects.size(); ++i) {
            final MovingObject curObj = (MovingObject) movingObjects.get(i);
            final double curObjInfo = curObj.distanceTo(zoom,
                    toTranslationX, toTranslationY);
            // A new nearest object pushes the previous nearest into the second slot.
            if (curObjInfo < nearestObjInfo) {
                nearestObjInfo2 = nearestObjInfo;
                nearestObjInfo = curObjInfo;
                nearestObj2 = nearestObj;
                nearestObj = curObj;
            } else if (curObjInfo < nearestObjInfo2) {
                nearestObjInfo2 = curObjInfo;
                nearestObj2 = curObj;
            }
        }
        // Only reached if no distance fell below MAX_VALUE; the MAX_VALUE delta then keeps
        // constrain from moving either axis for any finite snap distance.
        if (nearestObj == null) {
            return new w.geom.Delta(Double.MAX_VALUE, Double.MAX_VALUE);
        }

        // time to retrieve the corresponding moving-deltas.
        final w.geom.Delta resultDelta = nearestObj.deltaTo(zoom,
                toTranslationX, toTranslationY);
        // With a single candidate, its delta is used as is on both axes.
        if (nearestObj2 == null) { // only one nearest Object found. this is the best result.
            return resultDelta;
        }

        double returnX = resultDelta.getX();
        double returnY = resultDelta.getY();
        final w.geom.Delta optDelta2 = nearestObj2.deltaTo(zoom,
                toTranslationX, toTranslationY);

        // On each axis, the second object's delta replaces the nearest one's only if the nearest
        // does not snap on that axis, the second does, and that delta is finite.
        if (optDelta2.getX() < Double.MAX_VALUE && !nearestObj.snapsX()
                && nearestObj2.snapsX()) { // not allowed to be infinity, and allowed to move in this direction.
            returnX = optDelta2.getX();
        }
        if (optDelta2.getY() < Double.MAX_VALUE && !nearestObj.snapsY()
                && nearestObj2.snapsY()) {
            returnY = optDelta2.getY();
        }
        return new w.geom.Delta(returnX, returnY);
    }

    // overriden
    public boolean accepts(final Coordinates from, final Coordinates to,
                           final byte coordinateConstraint) {
        // touchingObjects is rebuilt on every call, so it reflects only the latest tested
        // position.
        touchingObjects.clear();

        final double toTranslationX = to.x - origin.x;
        final double toTranslationY = to.y - origin.y;

        final double zoom = view.getScale();
        for (int i = 0; i < movingObjects.size(); ++i) {
            final MovingObject curObj = (MovingObject) movingObjects.get(i);
            final double curObjInfo = curObj.gapTo(zoom,
                    toTranslationX, toTranslationY);
            // Only an exact zero gap counts as touching; the point is accepted if at least one
            // object touches.
            if (curObjInfo == 0.0) {
                touchingObjects.add(curObj);
            }
        }
        return !touchingObjects.isEmpty();
    }

    //overriden
    public Drawable createHandle(final EdgeRouter owner, final Coordinates source) {
        return new MoveEdgeHandle(this, source);
    }

    /**
     * Returns the live list filled by the last accepts call, not a copy.
     */
    static List getTouchingObjects(MovingObjectsSnapper snapper) {
        return snapper.touchingObjects;
    }

    static Coordinates getOrigin(MovingObjectsSnapper snapper) {
        return snapper.origin;
    }

}
