/*
 * Draws a guide line through an anchor. When the orientation is 1 the line is vertical at the
 * anchor's x; otherwise it is horizontal at the anchor's y. The line spans from min to max plus a
 * 10-unit margin at each end, and an endpoint mark is then drawn at the anchor.
 */
package app.diagram;

import g.geom.Point;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

class LineShape extends BaseLine
{
  private static final double MARGIN = 10.0D;

  LineShape(byte type, Point anchor, double min, double max)
  {
    super(type, (byte)16, anchor, min, max, null, 0.5D);
  }

  public void paint(Graphics2D graphics)
  {
    Point anchor = getAnchor();
    double x = anchor.x;
    double y = anchor.y;
    double min = getMinCoordinate();
    double max = getMaxCoordinate();
    Line2D.Double line;
    if (getOrientation() == 1)
    {
      // With min 0 and max 100, the line runs from -10 to 110. Both branches draw the same line
      // and mark.
      line = new Line2D.Double(x, min - 10.0D, x, max + 10.0D);
      if (!GraphItem.checksEnabled)
      {
        graphics.draw(line);
        drawEndpoint(graphics, x, y);
        return;
      }
    }
    else
    {
      line = new Line2D.Double(min - 10.0D, y, max + 10.0D, y);
    }
    graphics.draw(line);
    drawEndpoint(graphics, x, y);
  }
}
