/*
 * Callback that receives an edge paired with a rectangle.
 */
package app.magnifier;

import app.graph.Edge;
import java.awt.geom.Rectangle2D;

public interface RectangleVisitor
{
  void visit(Edge edge, Rectangle2D rect);
}
