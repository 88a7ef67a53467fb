/*
 * Moves every node center through point movers. doLayout applies the movers added by
 * addCircularPush and addSquarePush in insertion order, each working on the result of the previous
 * one, while the static helpers apply a single mover without needing an instance. Each node's
 * center is copied into one reused Point2D.Double, moved in place and written back with setCenter.
 */
package layout.push;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import graph.base.ElementCursor;
import graph.geom.Point;
import graph.layout.LayoutGraph;
import graph.layout.Layouter;

public class PushLayout implements Layouter {

    /**
     * Creates a new instance of PushLayout.
     */
    public PushLayout() {
        // With no movers added, doLayout writes every center back unchanged.
        movers = new ArrayList();
    }

    public void addCircularPush(Point center, double innerRadius, double outerRadius, double scale)
    {
        movers.add(new CircularPush(center, innerRadius, outerRadius, scale));
    }

    public void addSquarePush(Point center, double innerRadius, double outerRadius, double aspect, double scale)
    {
        movers.add(new SquarePush(center, innerRadius, outerRadius, aspect, scale));
    }

    /**
     * No precondition is checked, so any graph is accepted, including an empty one.
     */
    public boolean canLayout(LayoutGraph layout) {
        return true;
    }

    public void doLayout(LayoutGraph layout) {
    	boolean flag = PushFlags.flag;
        Point2D.Double point = new Point2D.Double();
        ElementCursor graphconnectivity = layout.nodes();
        while(graphconnectivity.ok()) {
            point.x = layout.getCenterX(graphconnectivity.node());
            point.y = layout.getCenterY(graphconnectivity.node());
            // Each mover receives the point as the previous mover left it, so a point pushed past
            // a later mover's inner radius falls into that mover's outer branches.
            for(int index = 0; index < movers.size(); index++) {
                ((PointMover)movers.get(index)).move(point);
                if(flag)
                    return;
            }

            layout.setCenter(graphconnectivity.node(), point.x, point.y);
            graphconnectivity.next();
            if(flag)
                break;
        }
    }

	/**
	 * Uses the four-argument CircularPush, so the aspect is 1 and the push stays circular.
	 */
	public static final void pushCircular(LayoutGraph layout, double x, double y, double innerRadius, double outerRadius, double scale)
    {
        push(layout, new CircularPush(new Point(x, y), innerRadius, outerRadius, scale));
    }

    public static final void pushSquare(LayoutGraph layout, double x, double y, double innerRadius, double outerRadius, double aspect, double scale)
    {
        push(layout, new SquarePush(new Point(x, y), innerRadius, outerRadius, aspect, scale));
    }

    /**
     * Runs the same per-node loop as doLayout, but with only the one given mover.
     */
    public static final void push(LayoutGraph layout, PointMover pointmover)
    {
    	boolean flag = PushFlags.flag;
        Point2D.Double point = new Point2D.Double();
        ElementCursor graphconnectivity = layout.nodes();
        while(graphconnectivity.ok()) {
            point.x = layout.getCenterX(graphconnectivity.node());
            point.y = layout.getCenterY(graphconnectivity.node());
            pointmover.move(point);
            layout.setCenter(graphconnectivity.node(), point.x, point.y);
            graphconnectivity.next();
            if(flag)
                break;
        }
    }

    private List movers;
}
