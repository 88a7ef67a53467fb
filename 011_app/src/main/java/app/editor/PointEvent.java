/*
 * Carries, in final fields set once by the constructor, a node, a point target, an index, the
 * point's x and y coordinates and a from-start flag. The node doubles as the event source.
 */
package app.editor;

import java.util.EventObject;

public class PointEvent extends EventObject {
    private final EditorNode node;
    private final PointTarget target;
    private final int index;
    private final double pointX;
    private final double pointY;
    private final boolean fromStart;

    public PointEvent(EditorNode node, PointTarget target, int index, double pointX, double pointY, boolean fromStart) {
        // EventObject rejects a null source, so a null node makes this constructor throw
        // IllegalArgumentException.
        super(node);
        this.node = node;
        this.target = target;
        this.index = index;
        this.pointX = pointX;
        this.pointY = pointY;
        this.fromStart = fromStart;
    }

    public EditorNode getNode() {
        return node;
    }

    public PointTarget getTarget() {
        return target;
    }

    public int getIndex() {
        return index;
    }

    public double getPointX() {
        return pointX;
    }

    public double getPointY() {
        return pointY;
    }

    public boolean isFromStart() {
        return fromStart;
    }
}
