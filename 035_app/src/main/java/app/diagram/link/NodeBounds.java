/*
 * Each getter reads the node's current values, so the rectangle follows the node as it moves or
 * resizes and never goes stale.
 */
package app.diagram.link;

import java.awt.geom.Rectangle2D;

/**
 * Implementation for a Rectangle2D that computes its geometry dynamically.
 */
final class NodeBounds extends Rectangle2D
{
	private final Node node;

	/** The associated Node. */
	protected NodeBounds(Node node) {
		this.node = node;
	}

	public double getHeight() {
		return node.getHeight();
	}

	public double getWidth() {
		return node.getWidth();
	}

	public double getX() {
		return node.getX();
	}

	public double getY() {
		return node.getY();
	}

	/**
	 * Ignored: Rectangle2D setters route here, so the node's geometry can only change through the
	 * node itself.
	 */
	public void setRect(double x, double y, double w, double h) {
	}

	public Rectangle2D createIntersection(Rectangle2D r) {
		return null;
	}

	public Rectangle2D createUnion(Rectangle2D r) {
		return null;
	}

	public boolean isEmpty() {
		return false;
	}

	public int outcode(double px, double py) {
		return 0;
	}
}
