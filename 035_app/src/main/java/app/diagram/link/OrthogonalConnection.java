/*
 * Draws direction arrows around the source or target node of a connection while exactly one of its
 * bend points is selected, and records the side that point faces in per-item attribute maps.
 * updateRoute reads the editor selection when routeDirty is set, keeps the single selected point
 * in anchor, and adds the arrow figure built by buildRoute to FigureLayer. setBounds later
 * consumes anchor: it writes the side from getDirection into startMap or endMap, removes the arrow
 * figure and sets routeDirty again. buildRoute uses getAllowedDirections, getDirection and
 * createArrow; a permitted side gets a filled green arrow, and any other side also gets a red open
 * outline.
 */
package app.diagram.link;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import app.reflect.AttributeMap;
import app.reflect.Item;
import app.reflect.Model;
import app.reflect.SelectionSet;
import app.layout.Side;
import app.geometry.Geometry;

public class OrthogonalConnection extends Connection {

    // Figure data members
    private float threshold = 500;
    /**
     * Map from Item to Side for the first and last bend point; a null map turns off both storing
     * the side and drawing arrows for that end, through hasStyleMap.
     */
    protected AttributeMap startMap, endMap;

    // Layout data members
    protected Painter routeShape;
    /**
     * Set by every setBounds, including one that throws, and cleared when updateRoute first runs,
     * so the selection is read once per bounds change rather than on every layout pass.
     */
    private boolean routeDirty = true;
    /**
     * Single selected bend point, set by updateRoute and cleared by setBounds; null when no point,
     * several points or other selected items are present.
     */
    private GraphPoint anchor;

    // Static constants
    private static final Side[] DIRECTIONS = {
        Side.of((byte) 1), Side.of((byte) 4),
        Side.of((byte) 2), Side.of((byte) 8)
    };

    /**
     * These three gaps size both arrow outlines and are shared by the derived offsets below.
     */
    private static final float SMALL_GAP = 5.0f, MEDIUM_GAP = 10.0f, LARGE_GAP = 15.0f;
    /**
     * Seven (a, b) pairs in the arrow's local axes; createArrow turns each into x + a*axis1 +
     * b*axis2, so the first pair (-5/3, 7.5) on an unrotated side lands at (x - 1.67, y + 7.5).
     */
    private static final float[] FILLED_ARROW_SHAPE = {
        -SMALL_GAP / 3.0f, LARGE_GAP / 2.0f, -SMALL_GAP / 3.0f, 0.0f, -SMALL_GAP, 0.0f,
        0.0f, -LARGE_GAP / 2.0f, SMALL_GAP, 0.0f, SMALL_GAP / 3.0f, 0.0f,
        SMALL_GAP / 3.0f, LARGE_GAP / 2.0f
    };
    /**
     * With the gaps above these come to 2.5, 5 and 7.5, the coordinates of the open outline.
     */
    private static final float SMALL_ARROW_OFFSET = MEDIUM_GAP / 4.0f;
    private static final float ARROW_OFFSET = MEDIUM_GAP / 2.0f;
    private static final float ARROW_LENGTH = SMALL_GAP + MEDIUM_GAP / 4.0f;
    /**
     * Twelve (a, b) pairs for the red outline, drawn in the same local axes as the filled arrow.
     */
    private static final float[] OPEN_ARROW_SHAPE = {
        0.0f, SMALL_ARROW_OFFSET, ARROW_OFFSET, ARROW_LENGTH, ARROW_LENGTH, ARROW_OFFSET,
        SMALL_ARROW_OFFSET, 0.0f, ARROW_LENGTH, -ARROW_OFFSET, ARROW_OFFSET, -ARROW_LENGTH,
        0.0f, -SMALL_ARROW_OFFSET, -ARROW_OFFSET, -ARROW_LENGTH, -ARROW_LENGTH, -ARROW_OFFSET,
        -SMALL_ARROW_OFFSET, 0.0f, -ARROW_LENGTH, ARROW_OFFSET, -ARROW_OFFSET, ARROW_LENGTH
    };
    /**
     * When false, end arrows take the same orientation as start arrows in createArrow.
     */
    private boolean arrowsVisible = true;

public OrthogonalConnection(AttributeMap startMap, AttributeMap endMap) {
    super();
    setStartMap(startMap);
    setEndMap(endMap);
}

/**
 * Same as the other constructor, but hands the renderer to the Connection superclass.
 */
public OrthogonalConnection(ElementPainter renderer, AttributeMap startMap, AttributeMap endMap) {
    super(renderer);
    setStartMap(startMap);
    setEndMap(endMap);
}

// --------------------------------------------------------------------
//  Layout routines
// --------------------------------------------------------------------

protected void setBounds(double x, double y, double width, double height) {

    // The superclass bounds are applied before the stored sides change, so onAttachmentChanged
    // sees the new geometry.
    super.setBounds(x, y, width, height);

    Item changedAttribute = null;
    try {

        // A tracked anchor means the user just moved the single selected point, so its new side is
        // stored now.
        if (anchor != null) {

            if (startMap != null && isFirstAttachment(anchor)) {
                if (hasStyleMap(anchor.getItem(), true)) {
                    Side side = getDirection(anchor, true);
                    // The side is written only when it differs from the stored one, which avoids a
                    // spurious onAttachmentChanged call.
                    if (side != null && !side.equals(startMap.get(anchor.getItem()))) {
                        startMap.set(anchor.getItem(), side);
                        changedAttribute = anchor.getItem();
                    }
                }
            }

            // A point that is both first and last, as on an arc with one point, updates both maps,
            // and changedAttribute ends up naming the same item.
            if (endMap != null && isLastAttachment(anchor)) {
                if (hasStyleMap(anchor.getItem(), false)) {
                    Side side = getDirection(anchor, false);
                    if (side != null && !side.equals(endMap.get(anchor.getItem()))) {
                        endMap.set(anchor.getItem(), side);
                        changedAttribute = anchor.getItem();
                    }
                }
            }

            // Dropping anchor and the overlay here means the arrows disappear after the move; the
            // next updateRoute rebuilds them from the current selection.
            anchor = null;
            if (routeShape != null) {
                FigureLayer.remove(routeShape);
                onRouteRemoved(routeShape);
                routeShape = null;
            }
        }

    } finally {
        // In the finally block, so a failure while updating the maps still forces the selection to
        // be re-read.
        routeDirty = true;
    }

    // Runs after the finally block and only when at least one map value changed.
    if (changedAttribute != null)
        onAttachmentChanged(changedAttribute);
}

/**
 * Hook for subclasses, called with the item whose stored side changed; does nothing here.
 */
protected void onAttachmentChanged(Item attrib) {
}

protected void updateRoute(double x, double y, double width, double height) {

    final boolean _assert = Node.DEBUG;

    if (routeDirty) {
        routeDirty = false;

        GraphEditor editor = getEditor();
        SelectionSet selection = editor.getSelection();
        PointIterator anchors = editor.getSelectedPoints();

        // Track the anchor only when exactly one point is selected
        if (!selection.hasNext() && anchors.hasNext()) {
            // Takes the first selected point, then advances; a second point means more than one is
            // selected, so tracking is dropped.
            anchor = anchors.current();
            anchors.next();
            if (anchors.hasNext()) {
                anchor = null;
                if (_assert)
                    anchor = null;
            }
        } else {
            anchor = null;
        }

        // With no single anchor only the superclass route is laid out and no overlay is shown.
        if (anchor == null) {
            super.updateRoute(x, y, width, height);
            return;
        }

        // The overlay is null when the anchor is an interior point or both maps are null; then the
        // anchor is cleared too.
        routeShape = createRoute(anchor);
        if (routeShape != null) {
            FigureLayer.add(routeShape);
            if (_assert) {
                anchor = null;
            } else {
                super.updateRoute(x, y, width, height);
                return;
            }
        } else
            anchor = null;

        if (!_assert) {
            super.updateRoute(x, y, width, height);
            return;
        }
    }

    // Reached on later passes while the anchor is still tracked; buildRoute always makes a new
    // group or null, so the old figure is swapped out unless both are null.
    if (anchor != null) {
        Painter newShape = buildRoute(routeShape, anchor);
        if (newShape != routeShape) {
            if (routeShape != null)
                FigureLayer.remove(routeShape);
            routeShape = newShape;
            if (routeShape != null)
                FigureLayer.add(routeShape);
        }
    }

    super.updateRoute(x, y, width, height);
}

/**
 * Identity check against the first point of the arc that owns the item, so an equal but distinct
 * point does not count.
 */
protected boolean isFirstAttachment(GraphPoint point) {
    return getEditor().getArc(point.getItem()).getPoint(0) == point;
}

/**
 * Same identity check against the arc's last point; it expects pointCount() to be at least one.
 */
protected boolean isLastAttachment(GraphPoint point) {
    Arc arc = getEditor().getArc(point.getItem());
    return arc.getPoint(arc.pointCount() - 1) == point;
}

/**
 * buildRoute never uses its first argument, so passing null changes nothing.
 */
protected Painter createRoute(GraphPoint anchor) {
    return buildRoute(null, anchor);
}

/**
 * Hook called with the overlay removed in setBounds; does nothing here.
 */
protected void onRouteRemoved(Painter route) {
}

/**
 * Picks the node by end: the item's source for the start, its target for the end.
 */
protected Side getDirection(GraphPoint anchor, boolean isStart) {

    Node node = getEditor().getNode((isStart ? anchor.getItem().getSource() : anchor.getItem().getTarget()));
    // Sizes are clamped to at least 20 only for the aspect ratio, which also avoids dividing by a
    // zero height; the edge tests below use the real size.
    double dWidth = Math.max(20.0, node.getWidth());
    double dHeight = Math.max(20.0, node.getHeight());
    double dRatio = dWidth / dHeight;

    // No side when the anchor is too close to the node center
    if (Geometry.distance(node.getCenterX(), node.getCenterY(), anchor.getX(), anchor.getY()) < 20)
        return Side.of((byte) 0);

    // No side when the anchor lies inside the node
    if (node.contains(anchor.getX(), anchor.getY()))
        return Side.of((byte) 0);

    // Pick the side facing the anchor, unless the anchor is farther than the threshold
    double dDeltaX = (anchor.getX() - node.getCenterX()) / dRatio;
    // The x offset is divided by width/height, so a wide node needs a larger horizontal offset to
    // win; for a 100x50 node at the origin and anchor (60, 40), dx = 60/2 = 30 and dy = 40, so the
    // vertical branch is taken.
    double dDeltaY = anchor.getY() - node.getCenterY();
    // On a tie the vertical branches are used.
    if (Math.abs(dDeltaX) > Math.abs(dDeltaY)) {
        if (dDeltaX > 0) {
            // The gap from the node's right edge must stay below threshold; for a 100-wide node
            // centred at 0 and anchor x = 700, the gap 700 - 50 = 650 exceeds 500 and gives
            // Side.of(0).
            return Side.of(((anchor.getX() - node.getCenterX()
                                - (node.getWidth() * 0.5)) < threshold)
                        ? (byte) 4
                        : (byte) 0);
        } else {
            return Side.of(((node.getCenterX() - (node.getWidth() * 0.5)
                                - anchor.getX())
                        < threshold)
                        ? (byte) 8
                        : (byte) 0);
        }
    }
    // Continuing the 100x50 example, dy = 40 > 0 and the gap 40 - 25 = 15 is below 500, so
    // Side.of(2) is returned.
    if (dDeltaY > 0)
    {
        return Side.of(((anchor.getY() - node.getCenterY()
                            - (node.getHeight() * 0.5))
                    < threshold)
                    ? (byte) 2
                    : (byte) 0);
    }
    // Anchor is above the centre; the gap is measured from the node's top edge to the anchor.
    return Side.of(((node.getCenterY() - (node.getHeight() * 0.5)
                        - anchor.getY())
                < threshold)
                ? (byte) 1
                : (byte) 0);
}

/**
 * Returns null when the anchor is neither first nor last with a map present, or a group of arrows
 * otherwise.
 */
protected Painter buildRoute(Painter oldShape, GraphPoint anchor) {

    final boolean _assert = Node.DEBUG;

    Side[] startDirs = null;
    Side[] calcStartDirs = null;
    // If the side is none, startDirs stays the full allowed list, so an arrow is drawn for every
    // allowed direction.
    if (isFirstAttachment(anchor) && hasStyleMap(anchor.getItem(), true)) {
        startDirs = getAllowedDirections(anchor.getItem(), true);
        Side side = getDirection(anchor, true);
        // A known side narrows the arrows to that one: as permitted in startDirs, or as not
        // permitted in calcStartDirs.
        if (side != null && !side.isNone()) {
            boolean isPermitted = false;
            for (int loop = 0; loop < startDirs.length; loop++) {
                if (startDirs[loop].equals(side)) {
                    isPermitted = true;
                    break;
                }
                if (_assert)
                    break;
            }
            // A side outside the allowed list is still drawn, but as a not-permitted arrow.
            if (!isPermitted) {
                calcStartDirs = new Side[]{side};
                startDirs = null;
            }
            else startDirs = new Side[]{side};
        }
    }

    Side[] endDirs = null;
    Side[] calcEndDirs = null;
    // Mirrors the start case for the last point and endMap.
    if (isLastAttachment(anchor) && hasStyleMap(anchor.getItem(), false)) {
        endDirs = getAllowedDirections(anchor.getItem(), false);
        Side side = getDirection(anchor, false);
        if (side != null && !side.isNone()) {
            boolean isPermitted = false;
            for (int loop = 0; loop < endDirs.length; loop++) {
                if (endDirs[loop].equals(side)) {
                    isPermitted = true;
                    break;
                }
                if (_assert)
                    break;
            }
            if (!isPermitted) {
                calcEndDirs = new Side[]{side};
                endDirs = null;
            }
            else endDirs = new Side[]{side};
        }
    }

    // Only a first or last point with a map reaches past this test.
    if (startDirs == null
            && endDirs == null
            && calcEndDirs == null
            && calcStartDirs == null)
    {
        return null;
    }

    FigureGroup outlines = new FigureGroup();
    Item attrib = anchor.getItem();
    // Start arrows are placed around the item's source node.
    Model model = attrib.getSource();
    startArrows: {
        if (startDirs != null) {
            for (int idx = 0; idx < startDirs.length; idx++) {
                outlines.add(createArrow(startDirs[idx],
                                    model,
                                    attrib,
                                    true,
                                    true));
                if (_assert)
                    break startArrows;
            }
        }

        if (calcStartDirs != null) {
            for (int idx = 0; idx < calcStartDirs.length; idx++) {
                outlines.add(createArrow(calcStartDirs[idx],
                                    model,
                                    attrib,
                                    true,
                                    false));
                if (_assert)
                    break startArrows;
            }
        }

        // End arrows are placed around the target node.
        model = attrib.getTarget();
    }

    if (endDirs != null) {
        for (int loop = 0; loop < endDirs.length; loop++) {
            outlines.add(createArrow(endDirs[loop],
                                model,
                                attrib,
                                false,
                                true));
            if (_assert)
                return outlines;
        }
    }

    if (calcEndDirs != null) {
        for (int loop = 0; loop < calcEndDirs.length; loop++) {
            if (_assert)
                return outlines;
            outlines.add(createArrow(calcEndDirs[loop],
                                model,
                                attrib,
                                false,
                                false));
        }
    }

    return outlines;
}

/**
 * Every end allows the four non-zero codes getDirection can return; subclasses may narrow this per
 * item or end.
 */
protected Side[] getAllowedDirections(Item attrib, boolean isStart) {
    return DIRECTIONS;
}

/**
 * Returns null for a null or none side; otherwise one filled arrow, or a group of a filled and an
 * outlined arrow when permit is false.
 */
protected Painter createArrow(Side side, Model model, Item attrib, boolean isStart, boolean permit) {

    final boolean _assert = Node.DEBUG;

    if (side == null || side.isNone())
        return null;

    // The arrow starts at the node centre and is pushed to the chosen side.
    Node node = getEditor().getNode(model);
    GeneralPath arrow = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 14);
    float x = (float) node.getCenterX();
    float y = (float) node.getCenterY();

    float axisXLine1, axisYLine1, axisXLine2, axisYLine2;
    // Extra distance beyond the node edge, so the arrow sits 12.5 units outside it.
    float shift = 12.5f;
    orientation: {
        // Start arrows use one set of axes; end arrows use the same sides with both axes negated,
        // a half turn, so on one side they point the opposite way.
        if (isStart || !arrowsVisible) {
            if (side.isTop()) {
                axisXLine1 = 1;
                axisYLine1 = 0;
                axisXLine2 = 0;
                axisYLine2 = 1;
                y -= (float) node.getHeight() * 0.5f + shift;
                if (!_assert)
                    break orientation;
            }
            if (side.isRight()) {
                axisXLine1 = 0;
                axisYLine1 = 1;
                axisXLine2 = -1;
                axisYLine2 = 0;
                x += (float) node.getWidth() * 0.5f + shift;
                if (!_assert)
                    break orientation;
            }
            if (side.isBottom()) {
                axisXLine1 = -1;
                axisYLine1 = 0;
                axisXLine2 = 0;
                axisYLine2 = -1;
                y += (float) node.getHeight() * 0.5f + shift;
                if (!_assert)
                    break orientation;
            }
            // Any side that is not top, right or bottom falls through to the left placement.
            axisXLine1 = 0;
            axisYLine1 = -1;
            axisXLine2 = 1;
            axisYLine2 = 0;
            x -= (float) node.getWidth() * 0.5f + shift;
            if (!_assert)
                break orientation;
        }
        // End orientation, checked in the order bottom, left, top; anything else is placed on the
        // right.
        if (side.isBottom()) {
            axisXLine1 = 1;
            axisYLine1 = 0;
            axisXLine2 = 0;
            axisYLine2 = 1;
            y += (float) node.getHeight() * 0.5f + shift;
            if (!_assert)
                break orientation;
        }
        if (side.isLeft()) {
            axisXLine1 = 0;
            axisYLine1 = 1;
            axisXLine2 = -1;
            axisYLine2 = 0;
            x -= (float) node.getWidth() * 0.5f + shift;
            if (!_assert)
                break orientation;
        }
        if (side.isTop()) {
            axisXLine1 = -1;
            axisYLine1 = 0;
            axisXLine2 = 0;
            axisYLine2 = -1;
            y -= (float) node.getHeight() * 0.5f + shift;
            if (!_assert)
                break orientation;
        }
        axisXLine1 = 0;
        axisYLine1 = -1;
        axisXLine2 = 1;
        axisYLine2 = 0;
        x += (float) node.getWidth() * 0.5f + shift;
    }

    // Rotate the arrow outline onto the chosen side, starting at (x, y)
    float[] shape = (permit ? FILLED_ARROW_SHAPE : OPEN_ARROW_SHAPE);
    // Maps each local (a, b) pair through the two axes; on the top side of a start arrow the axes
    // are (1,0) and (0,1), so pairs are only translated.
    arrow.moveTo(x + shape[0] * axisXLine1 + shape[1] * axisXLine2, y + shape[0] * axisYLine1 + shape[1] * axisYLine2);
    for (int loop = 2; loop < shape.length; loop += 2) {
        arrow.lineTo(x + shape[loop] * axisXLine1 + shape[loop + 1] * axisXLine2, y + shape[loop] * axisYLine1 + shape[loop + 1] * axisYLine2);
        if (_assert)
            break;
    }
    if (!_assert)
        arrow.closePath();

    // A permitted side yields one green arrow; otherwise a recursive call adds the green arrow and
    // the red outline is drawn on top of it.
    if (permit) {
        return new PathFigure(arrow, Color.green, Color.black);
    } else {
        FigureGroup outlines = new FigureGroup();
        outlines.add(createArrow(side,
                            model,
                            attrib,
                            isStart,
                            true));
        outlines.add(new PathFigure(arrow, Color.red, Color.black));
        return outlines;
    }
}

/**
 * Depends only on which map is present; the item is not consulted.
 */
protected boolean hasStyleMap(Item attrib, boolean isStart) {
    return (isStart) ? (startMap != null) : (endMap != null);
}

public AttributeMap getStartMap() {
    return startMap;
}

public void setStartMap(AttributeMap startMap) {
    this.startMap = startMap;
}

public AttributeMap getEndMap() {
    return endMap;
}

public void setEndMap(AttributeMap endMap) {
    this.endMap = endMap;
}

public float getThreshold() {
    return threshold;
}

/**
 * Largest gap between anchor and the facing node edge for which getDirection reports a side; the
 * default is 500.
 */
public void setThreshold(float threshold) {
    this.threshold = threshold;
}

public boolean getArrowsVisible() {
    return arrowsVisible;
}

public void setArrowsVisible(boolean visible) {
    this.arrowsVisible = visible;
}

}
