/*
 * Selection-tool overlay layer. It paints its delegate first, then, while the tool is active,
 * draws an indicator for either the tool's preview or its target. getBounds grows the content
 * bounds to cover what that indicator may touch.
 */
package app.routing;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class SelectionPaintLayer extends Layer implements Painter {
    private final SelectionTool tool;

    SelectionPaintLayer(SelectionTool tool) {
        this.tool = tool;
    }

    public void paint(Graphics2D g) {
        // The delegate is painted first, so the indicator appears above it.
        Layer.toDrawable(getDelegate()).paint(g);
        if (SelectionTool.isActive(tool)) {
            if (tool.hasPreview() && SelectionTool.getPreview(tool) != null) {
                tool.paintIndicator(g, SelectionTool.getPreview(tool));
                // A preview takes priority, and the return skips the target indicator so the two
                // are never drawn together.
                return;
            }
            if (SelectionTool.getTarget(tool) != null) {
                tool.paintIndicator(g, tool.getGraph().getConfig(SelectionTool.getTarget(tool)));
            }
        }
    }

    public Rectangle getBounds() {
        Rectangle bounds = getContentBounds();
        if (SelectionTool.isActive(tool)) {
            if (SelectionTool.getTarget(tool) != null) {
                Config v = tool.getGraph().getConfig(SelectionTool.getTarget(tool));
                // Unions with the outline bounds of the target's configuration. Unlike paint,
                // bounds include both target and preview when both exist.
                bounds = bounds.union(tool.getOutline(v).getBounds()).getBounds();
            }
            if (tool.hasPreview() && SelectionTool.getPreview(tool) != null) {
                H.geom.Rect lb = SelectionTool.getPreview(tool).getBox();
                // Adding two opposite corners stretches the rectangle to cover the whole preview
                // box.
                bounds.add(lb.getX(), lb.getY());
                bounds.add(lb.getX() + lb.getWidth(), lb.getY() + lb.getHeight());
            }
        }
        return bounds;
    }
}
