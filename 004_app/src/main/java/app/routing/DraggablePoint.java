/*
 * Movable point owned by a RouteOwner. Each move updates x and y, then passes the previous
 * coordinates to the owner's pointMoved and asks the owner to repaint. Selection changes go to the
 * owner's layer when it has one. The class also provides hit tests and a static painter that draws
 * a handle as four small squares around a centre.
 */
package app.routing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

public class DraggablePoint {
    private RouteOwner owner;
    double x;
    double y;
    private boolean selected;

    public H.reflect.Geometry getGeometry() {
        return owner.getGeometry();
    }

    public RouteOwner getOwner() {
        return owner;
    }

    public void setPosition(double nx, double ny) {
        double wx = x;
        double wy = y;
        x = nx;
        y = ny;
        // The owner receives the coordinates held before the move, saved in wx and wy above, so it
        // can react to the change.
        owner.pointMoved(this, wx, wy);
        owner.repaint();
    }

    public void translate(double dx, double dy) {
        x += dx;
        y += dy;
        // The old position is rebuilt by subtracting the delta from the new one. For example, x=10
        // moved by dx=3 becomes 13, and 13-3 reports 10.
        owner.pointMoved(this, x - dx, y - dy);
        owner.repaint();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public boolean isSelected() {
        return selected;
    }

    H.geom.Point toPoint() {
        return new H.geom.Point(getX(), getY());
    }

    public void setSelected(boolean sel) {
        // Setting the same value again returns early, so the layer is not told about a change that
        // did not happen.
        if (sel == selected) return;
        selected = sel;
        Layer layer = owner.getLayer();
        if (layer != null) {
            layer.selectionChanged(this);
        }
    }

    /**
     * Uses squared distance against 25, so a point is near only when it is strictly less than 5
     * units away. An offset of (3,4) gives 25 and is not near; (3,3) gives 18 and is near.
     */
    public boolean isNear(double px, double py) {
        return (x - px) * (x - px) + (py - y) * (py - y) < 25.0;
    }

    public boolean isInside(double x1, double y1, double w, double h) {
        // All four edges are inclusive, so a point lying exactly on the rectangle's border counts
        // as inside.
        return x <= x1 + w && x >= x1 && y <= y1 + h && y >= y1;
    }

    public void draw(Graphics2D g) {
        drawHandleColored(g, x, y, Color.black);
    }

    public static void drawHandle(Graphics2D g, double cx, double cy) {
        drawHandleColored(g, cx, cy, Color.black);
    }

    public static void drawHandleColored(Graphics2D g, double cx, double cy, Color color) {
        Color oldColor = g.getColor();
        // Reuses one cached rectangle instead of allocating per call. Width, height and position
        // are all set here before each fill, so leftover values from other users do not matter.
        Rectangle2D.Double rect = GraphicsCache.getInstance().rect;
        rect.height = 4.0;
        rect.width = 4.0;
        Stroke oldStroke = g.getStroke();
        g.setStroke(HandleStyle.handleStroke);
        g.setColor(color);

        // Draws four 4x4 squares spanning cx-5 to cx-1 and cx+1 to cx+5 on each axis, which leaves
        // a 2-unit gap through the centre point.
        rect.x = cx - 5.0; rect.y = cy - 5.0;
        g.fill(rect);
        rect.x = cx + 1.0; rect.y = cy + 1.0;
        g.fill(rect);
        rect.x = cx - 5.0; rect.y = cy + 1.0;
        g.fill(rect);
        rect.x = cx + 1.0; rect.y = cy - 5.0;
        g.fill(rect);

        // Restores the caller's colour and stroke, so drawing a handle leaves the Graphics2D as it
        // was found.
        g.setColor(oldColor);
        g.setStroke(oldStroke);
    }

    protected DraggablePoint(RouteOwner owner, double x, double y) {
        this.owner = owner; this.x = x; this.y = y;
    }

    public String toString() {
        return "(" + x + ' ' + y + ')';
    }
}
