/*
 * Undoable change that captures a RenderFlags object's width and height when constructed. On
 * restore it puts that size back and clears the modified flag. Both minimum sizes are reported as
 * zero.
 */
package app.graphview;

import h.edit.UndoableChange;

final class SizeRestoreEdit extends AbstractChange implements UndoableChange {
    private final double savedWidth;
    private final double savedHeight;
    private final RenderFlags target;
    private final NodeResizer owner;

    SizeRestoreEdit(NodeResizer resizer, RenderFlags renderFlags) {
        this.owner = resizer;
        this.savedWidth = renderFlags.getWidth();
        this.savedHeight = renderFlags.getHeight();
        this.target = renderFlags;
    }

    public double getMinWidth() {
        return 0.0;
    }

    public double getMinHeight() {
        return 0.0;
    }

    public void restore() {
        this.target.setSize(this.savedWidth, this.savedHeight);
        this.target.setModified(false);
    }

}
