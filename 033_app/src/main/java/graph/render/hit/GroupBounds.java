/*
 * Declares an expanded flag, bounds, and size accessors for a group.
 */
package graph.render.hit;

import java.awt.geom.Rectangle2D;

import graph.geom.Size;

public interface GroupBounds {
  void setExpanded(boolean expanded);

  boolean isExpanded();

  Rectangle2D getBounds();

  void setSize(Size size);

  Size getSize();
}
