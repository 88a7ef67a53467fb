/*
 * Produces sample points on an ellipse drawn a little outside a node's frame. It walks a flattened
 * path of the ellipse and collects the endpoint of each move-to and line-to segment as a point.
 */
package layout.planar;

import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

import graph.base.GraphElement;
import graph.geom.Point;
import graph.layout.LayoutGraph;
import graph.layout.NodeFrame;

public final class EllipseOutline implements PointSource {

    public EllipseOutline() {
    }

    public List samplePoints(LayoutGraph graph, GraphElement node) {
		boolean stop = PlanarFlags.halt;
        NodeFrame frame = graph.getFrame(node);
        // The ellipse extends 3 beyond the frame on each side. With a flatness of 3, the flattened
        // iterator yields only move-to, line-to and close segments.
        PathIterator iterator = (new Ellipse2D.Double(frame.getX() - 3D, frame.getY() - 3D, frame.getWidth() + 6D, frame.getHeight() + 6D)).getPathIterator(null, 3D);
        ArrayList points = new ArrayList(32);
        double coords[] = new double[6];
        do {
            if(iterator.isDone())
                break;
            switch(iterator.currentSegment(coords)) {
            case 0: // move-to
                // A close segment adds no point, so the list holds the move-to point followed by
                // one point per line-to.
                points.add(new Point(coords[0], coords[1]));
				if (!stop) break;
            case 1: // line-to
                points.add(new Point(coords[0], coords[1]));
				break;
            default:
                break;

            }
            iterator.next();
        } while (!stop);
        return points;
    }
}
