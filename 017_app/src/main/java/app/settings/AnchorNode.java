package app.settings;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * A routing node that paints nothing and reports its center as
 * intersection point.
 */
final class AnchorNode extends RoutingNode
{
	AnchorNode()
	{
	}

	/**
	 * Constructs a copy of the specified node.
	 * @param source The source node.
	 */
	AnchorNode(RoutingNode source)
	{
		super(source);
	}

	public RoutingNode createCopy(RoutingNode source)
	{
		return new AnchorNode(source);
	}

	/**
	 * If the first point lies inside this node, stores the node's center
	 * in <code>result</code> and returns <code>true</code>; otherwise
	 * uses the inherited behavior.
	 */
	public boolean contains(double x1, double y1, double x2, double y2, Point2D result)
	{
		// Only the first point is tested. When it lies inside, the result is the center regardless
		// of the second point.
		boolean insideRange = isInside(x1, y1);
		if (insideRange)
		{
			result.setLocation(getCenterX(), getCenterY());
			return true;
		}
		// Otherwise the inherited intersection logic decides and fills result.
		return super.contains(x1, y1, x2, y2, result);
	}

	/**
	 * Draws nothing.
	 * @param gfx the graphic
	 */
	protected void paintNode(Graphics2D gfx) { /* nothing to paint */ }
}
