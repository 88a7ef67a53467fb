/*
 * Callback deciding a hit on an edge against a node, a path and two points, reported as a byte.
 */
package app.graph.labelmodel;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public interface EdgeHitResolver {

	byte resolveHit(final GraphEdge edge, final GraphNode node, final GeneralPath path,
			final Point2D firstPoint, final Point2D secondPoint);
}
