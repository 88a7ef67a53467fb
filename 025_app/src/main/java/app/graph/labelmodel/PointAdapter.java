/*
 * Lets a label host be driven through a coordinate setter: each axis can be set on its own while
 * the other keeps the host's current location value.
 */
package app.graph.labelmodel;

import app.graph.geom.CoordinateSetter;

final class PointAdapter implements CoordinateSetter {
    private final LabelHost editor;

    PointAdapter(LabelHost editor) {
        this.editor = editor;
    }

    /**
     * The current location is read before the move, so the y coordinate is preserved as it was at
     * the time of the call.
     */
    public void setX(double x) {
        this.editor.setLocation(x, this.editor.getLocation().getY());
    }

    public void setY(double y) {
        this.editor.setLocation(this.editor.getLocation().getX(), y);
    }
}
