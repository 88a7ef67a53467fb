/*
 * A Settings subclass that paints nothing itself and snaps point location to its own center.
 */
package app.canvas;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

final class PortNode extends Settings {
   PortNode() {
   }

   PortNode(Settings original) {
      super(original);
   }

   public Settings createCopy(Settings original) {
      return new PortNode(original);
   }

   /**
    * When (x1, y1) lies inside this node, the result is set to its center and true is returned;
    * other points fall back to the inherited lookup.
    */
   public boolean locatePoint(double x1, double y1, double x2, double y2, Point2D result) {
      if (this.contains(x1, y1)) {
         result.setLocation(this.getCenterX(), this.getCenterY());
         return true;
      } else {
         return super.locatePoint(x1, y1, x2, y2, result);
      }
   }

   protected void paintNode(Graphics2D graphics) {
   }
}
