/*
 * Draws a straight line from a point offset from the source realizer's centre and paints an arrow
 * at its far end. The endpoints are read from the outer mode on every paint, so the stored line
 * always matches the latest paint call.
 */
package app.diagram.link;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

class EdgeLinePainter implements Figure {

   private final EdgeLineMode outer;
   private Line2D line;
   private double startX;
   private double startY;
   private Arrow labelPainter;

   EdgeLinePainter(EdgeLineMode outer) {
      this.outer = outer;
      this.line = new Line2D.Double();
      labelPainter = Arrow.DEFAULT;
   }

   /**
    * The end point is start plus length, and the arrow gets that end point and the mode's
    * direction.
    */
   public void paint(Graphics2D gfx) {
      startX = EdgeLineMode.getSourceRealizer(outer).getCenter().getX() + EdgeLineMode.getOffsetX(outer);
      startY = EdgeLineMode.getSourceRealizer(outer).getCenter().getY() + EdgeLineMode.getOffsetY(outer);
      line.setLine(startX, startY, startX + EdgeLineMode.getLengthX(outer), startY + EdgeLineMode.getLengthY(outer));
      gfx.draw(line);
      labelPainter.paint(gfx, startX + EdgeLineMode.getLengthX(outer), startY + EdgeLineMode.getLengthY(outer),
            EdgeLineMode.getDirectionX(outer), EdgeLineMode.getDirectionY(outer));
   }

   /**
    * Grows the line's integer bounds by 5 on every side, e.g. (10,20)-(40,60) gives 10,20,30,40
    * and then 5,15,40,50. Before the first paint the line is still at the origin, giving
    * -5,-5,10,10.
    */
   public Rectangle getBounds() {
      Rectangle bounds = line.getBounds();
      bounds.x -= 5;
      bounds.y -= 5;
      bounds.width += 10;
      bounds.height += 10;
      return bounds;
   }

}
