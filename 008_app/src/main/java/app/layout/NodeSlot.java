package app.layout;

import app.geom.Box;
import app.geom.Point;
import app.graph.Edge;

/**
 * A
 * node slot contains {@link Box boxes} and {@link Point anchors}
 * of an element which are relevant during the layout process.
 *
 * <p>
 * The NodeSlot class was designed to be a light-weight container class.
 * {@link #getAnchor(int)} does not check the given index.
 * </p>
 */
class NodeSlot {

    /**
     * The element which is represented by this slot.
     */
    private Edge node;

    /**
     * Containing all boxes.
     */
    private Box[] boxes;

    /**
     * Containing all anchors.
     */
    private Point[] anchors;

    /**
     * Offsets of this slot.
     */
    private double offsetX;
    /**
     * Both offsets stay 0.0 until set through the static setters.
     */
    private double offsetY;

    /**
     * Creates a new slot for the given element.
     */
    NodeSlot(final int degree, Edge node) {
        // Anchors and boxes share one index range from 0 to degree - 1. A negative degree throws
        // NegativeArraySizeException.
        anchors = new Point[degree];
        boxes = new Box[degree];
        this.node = node;
    }

    /**
     * Sets the anchor with the given index to the given value.
     */
    void setAnchor(int index, Point anchor) {
        // An out-of-range index is silently ignored here, while getAnchor throws
        // ArrayIndexOutOfBoundsException for the same index.
        if (index >= 0 && index < anchors.length) {
            anchors[index] = anchor;
        }
    }

    /**
     * Sets the box with the given index to the given value.
     */
    void setBox(int index, Box box) {
        if (index >= 0 && index < boxes.length) {
            boxes[index] = box;
        }
    }

    /**
     * Gets a specific anchor by index.
     *
     * @param index
     *            the index of the anchor
     * @return the requested anchor
     */
    Point getAnchor(int index) {
        return anchors[index];
    }

    /**
     * These accessors hand out the slot's own arrays, so writes into them change the slot.
     */
    static Edge getNode(NodeSlot slot) {
        return slot.node;
    }

    static Box[] getBoxes(NodeSlot slot) {
        return slot.boxes;
    }

    static double getOffsetX(NodeSlot slot) {
        return slot.offsetX;
    }

    static double getOffsetY(NodeSlot slot) {
        return slot.offsetY;
    }

    /**
     * Returns the value just assigned, so a call can be used inside an expression.
     */
    static double setOffsetX(NodeSlot slot, double d) {
        return slot.offsetX = d;
    }

    static double setOffsetY(NodeSlot slot, double d) {
        return slot.offsetY = d;
    }

    static Point[] getAnchors(NodeSlot slot) {
        return slot.anchors;
    }
}
