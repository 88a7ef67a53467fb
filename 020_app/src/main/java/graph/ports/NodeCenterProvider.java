/*
 * Gives the center of a renderable's bounds as a position, read fresh on each call so moves are
 * seen.
 */
package graph.ports;

import graph.layout.PositionProvider;

/** package */
final class NodeCenterProvider implements PositionProvider
{
	private final Renderable node;

	NodeCenterProvider( Renderable node )
	{
		this.node = node;
	}

	public double getX()
	{
		return node.getBounds().getCenterX();
	}

	public double getY()
	{
		return node.getBounds().getCenterY();
	}
}
