/*
 * Moves a GraphView's center one step on each action event, along a unit direction and by a step
 * length taken from the last velocity set. start binds the dragger to a node, records where the
 * pointer grabbed it relative to the center and resets the motion. setVelocity then fixes the
 * direction and speed, and actionPerformed applies one step and repaints. attach and detach add or
 * remove the drag painter as a drawable on the node, and the attached flag keeps it from being
 * registered twice.
 */
package app.overview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

public class NodeDragger implements ActionListener {
    /**
     * Multiplies the step length, so 1.0 leaves the square-root speed unscaled.
     */
    private double zoom = 1.0D;
    private double stepLength;
    private double lastDx;
    private double lastDy;
    private GraphView node;
    private boolean dragging;
    private Drawable dragPainter = new DraggerPainter(this);
    private double dirX;
    private double dirY;
    private double offsetX;
    private double offsetY;
    /**
     * True only while dragPainter is registered with node; start and setDragPainter check it to
     * unregister the painter before switching node or painter.
     */
    private boolean attached;

    public NodeDragger(GraphView node, double mx, double my) {
        start(node, mx, my);
    }

    /**
     * A null node is ignored, and the previous binding and motion state are kept.
     */
    public void start(GraphView n, double mx, double my) {
        if (n == null) {
            return;
        }
        // The painter has to come off the old node here, because a later detach would only look at
        // the new node.
        if (this.attached && this.node != null) {
            if (this.dragPainter != null) {
                this.node.removeDrawable(this.dragPainter);
                this.attached = false;
            }
        }
        this.node = n;
        // This call runs after node is assigned because setVelocity repaints through node.
        setVelocity(0.0D, 0.0D);
        this.dragging = true;
        // Grab offset: a pointer at (110, 50) on a node centred at (100, 40) gives offsets of 10
        // and 10, which getAnchor adds back to the current center.
        this.offsetY = my - n.getCenter().getY();
        this.offsetX = mx - n.getCenter().getX();
        this.lastDx = 0.0D;
        this.lastDy = 0.0D;
        this.dirY = this.dirX = 0.0D;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public double getZoom() {
        return this.zoom;
    }

    public void setDragPainter(Drawable dragPainter) {
        if (this.attached && this.node != null) {
            if (this.dragPainter != null) {
                this.node.removeDrawable(this.dragPainter);
                this.attached = false;
            }
        }
        this.dragPainter = dragPainter;
    }

    public Drawable getDragPainter() {
        return this.dragPainter;
    }

    public void attach() {
        if (this.node != null) {
            if (!this.attached && this.dragPainter != null) {
                this.node.addDrawable(this.dragPainter);
                this.attached = true;
            }
            this.node.updateView();
        }
    }

    public void detach() {
        if (this.node != null) {
            if (this.attached) {
                this.node.removeDrawable(this.dragPainter);
                this.attached = false;
            }
            this.node.updateView();
        }
    }

    // The step length grows with the square root of the drag distance.
    public void setVelocity(double dx, double dy) {
        // Example: dx 3 and dy 4 give v1 5 and direction (0.6, 0.8); at zoom 2 the step length is
        // 2·√5 ≈ 4.47 per action event.
        double v1 = Math.sqrt(dx * dx + dy * dy);
        this.lastDx = dx;
        this.lastDy = dy;
        // A zero vector gives a zero direction instead of a division by zero, so moveNode leaves
        // the node in place.
        if (v1 == 0.0D) {
            this.dirY = 0.0D;
            this.dirX = 0.0D;
            if (Node.debugMode && v1 != 0.0D) {
                this.dirX = dx / v1;
                this.dirY = dy / v1;
            }
        } else {
            this.dirX = dx / v1;
            this.dirY = dy / v1;
        }
        this.stepLength = this.zoom * Math.sqrt(v1);
        // A node must already be bound by start, because the repaint goes through it.
        this.node.updateView();
    }

    public void actionPerformed(ActionEvent e) {
        moveNode();
        this.node.updateView();
    }


    private void moveNode() {
        Point2D p = this.node.getCenter();
        // These locals named dirX and dirY hold the new center coordinates; the fields of the same
        // name supply the unit direction.
        double dirX = p.getX() + this.dirX * this.stepLength;
        double dirY = p.getY() + this.dirY * this.stepLength;
        this.node.setCenter(dirX, dirY);
    }

    public Z.geom.Direction getDirection() {
        return new Z.geom.Direction(this.dirX, this.dirY);
    }

    public Z.geom.Coordinate getAnchor() {
        double x = this.node.getCenter().getX() + this.offsetX;
        double y = this.node.getCenter().getY() + this.offsetY;
        return new Z.geom.Coordinate(x, y);
    }

    /**
     * These static accessors give other classes in the package read access to the dragger's
     * internal state.
     */
    static GraphView nodeOf(NodeDragger dragger) {
        return dragger.node;
    }

    static double offsetXOf(NodeDragger dragger) {
        return dragger.offsetX;
    }

    static double offsetYOf(NodeDragger dragger) {
        return dragger.offsetY;
    }

    static double lastDxOf(NodeDragger dragger) {
        return dragger.lastDx;
    }

    static double lastDyOf(NodeDragger dragger) {
        return dragger.lastDy;
    }

    static double dirXOf(NodeDragger dragger) {
        return dragger.dirX;
    }

    static double dirYOf(NodeDragger dragger) {
        return dragger.dirY;
    }
}
