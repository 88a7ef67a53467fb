package app.graph.edit;

import java.awt.geom.Rectangle2D;

/**
 * Callback that receives nodes together with their bounds.
 */
public interface NodeBoundsVisitor
{
	/**
	 * Called back once per visited node.
	 *
	 * @param n the visited node realizer.
	 * @param r the bounds of the node.
	 */
	void visitBounds( Handle n,
		       					  Rectangle2D r );
}
