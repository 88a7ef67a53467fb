package app.view;

import java.awt.geom.Rectangle2D;

/**
 * Updates the bounds of a node.
 */
public interface BoundsUpdater
{
  /**
   * Sets the bounds for the given node.
   * @param node the node which bounds are set
   * @param bounds the bounds to be set for the node
   */
  public void update(LayoutNode node, Rectangle2D bounds);
}
