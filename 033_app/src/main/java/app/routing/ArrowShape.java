/*
 * Draws a group of lines and reports their bounds: an optional connector line between two
 * endpoints, plus a small X-shaped marker at each added Location. paint and getBounds both run
 * drawArrowHeads, which hands each line to a RectangleVisitor, so what is drawn and what is
 * measured are the same lines. Markers are turned to follow the start-to-end direction, or the
 * fixed direction (0, -1) when the shape was built without endpoints.
 */
package app.routing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import q.geom.Direction;
import q.geom.Location;

class ArrowShape implements Paintable {

  private final List segments;
  private final double startX;
  private final double startY;
  private final double endX;
  private final double endY;
  private ColorProvider colorSource;
  /**
   * False only after the no-argument constructor; then the zero endpoints are unused and only the
   * markers are produced.
   */
  private boolean hasEnd;

  private static final double ARROW_WIDTH = 6d;
  private static final double ARROW_LENGTH = 10d;

  ArrowShape(double startX, double startY, double endX, double endY) {
    this.startX = startX;
    this.startY = startY;
    this.endX = endX;
    this.endY = endY;
    segments = new ArrayList(3);
    hasEnd = true;
  }

  ArrowShape() {
    startX = 0.0d; startY = 0.0d;
    endX = 0.0d; endY = 0.0d;
    segments = new ArrayList(1);
    hasEnd = false;
  }

  /**
   * Saves the caller's color and stroke and restores them afterwards, so painting leaves the
   * Graphics2D as it was found.
   */
  public void paint(Graphics2D graphics2D) {
    Color old = graphics2D.getColor();
    Stroke oldStroke = graphics2D.getStroke();

    graphics2D.setColor(getColor());
    graphics2D.setStroke(new BasicStroke());

    RectangleVisitor drawn =
            new LinePainter(this, graphics2D);
    drawArrowHeads(drawn);

    graphics2D.setColor(old);
    graphics2D.setStroke(oldStroke);
  }

  public Rectangle getBounds() {
    // Starts with negative width and height so the check below can tell whether the visitor grew
    // it at all.
    Rectangle2D r = new Rectangle2D.Double(0.0, 0.0, -1.0, -1.0);

    RectangleVisitor adder =
            new BoundsAccumulator(this, r);
    drawArrowHeads(adder);

    // Pads by 2 on every side only when a size was accumulated; a rectangle the visitor never
    // touched keeps its negative size.
    if ((r.getWidth() >= 0.0) && (r.getHeight() >= 0.0))
      r.setFrame(r.getX() - 2.0, r.getY() - 2.0, r.getWidth() + 4.0, r.getHeight() + 4.0);

    return r.getBounds();
  }

  void addSegment(Location line) {
    segments.add(line);
  }

  void setColorSource(ColorProvider source) {
    colorSource = source;
  }

  /**
   * Falls back to light gray until a ColorProvider is set.
   */
  Color getColor() {
    return (colorSource == null) ? Color.LIGHT_GRAY : colorSource.getColor();
  }

  void drawArrowHeads(RectangleVisitor drawn) {
    Line2D.Double l = new Line2D.Double();

    Direction dir;
    if (hasEnd) {
      // After normalize, ARROW_LENGTH times this direction is used to extend the line past both
      // the start and the end point.
      dir = new Direction(endX - startX, endY - startY);
      dir.normalize();

      double arrowX = ARROW_LENGTH * dir.getX();
      double arrowY = ARROW_LENGTH * dir.getY();

      l.setLine(startX - arrowX, startY - arrowY, endX + arrowX, endY + arrowY);
      drawn.visit(l);

    } else {
      dir = new Direction(0.0, -1.0);
    }

    double dx = dir.getX();
    double dy = dir.getY();

    if (!segments.isEmpty()) {
      Iterator i = segments.iterator();
      while (true) {
        if (!i.hasNext()) break;
        Location line = (Location) i.next();

        // Worked example with no endpoints (dx = 0, dy = -1) at (x, y): the head is (x-3, y+3),
        // and the two lines run (x-3, y+3) to (x+3, y-3) and (x-3, y-3) to (x+3, y+3), a 6-by-6 X
        // centred on the point.
        double head_x = line.getX() - ((ARROW_WIDTH / 2) * (dx - dy));
        double head_y = line.getY() - ((ARROW_WIDTH / 2) * (dx + dy));

        double l_x = head_x + ARROW_WIDTH * dx;
        double l_y = head_y + ARROW_WIDTH * dy;
        double l_x2 = head_x + ARROW_WIDTH * dx - ARROW_WIDTH * dy;
        double l_y2 = head_y + ARROW_WIDTH * dy + ARROW_WIDTH * dx;
        double r_x = head_x - ARROW_WIDTH * dy;
        double r_y = head_y + ARROW_WIDTH * dx;

        // The single Line2D is reused, so each visit must finish with it before the next setLine
        // changes it.
        l.setLine(head_x, head_y, l_x2, l_y2);
        drawn.visit(l);

        l.setLine(l_x, l_y, r_x, r_y);
        drawn.visit(l);
      }
    }
  }
}
