/*
 * Confines a layout to a rectangle. When applied, it writes the cage into the context settings.
 * Going forward, it adds one rectangle region as both the outer and the inner region of the
 * context; going backward, it removes that same instance from both, so the calls should be paired.
 */
package layout.planar;

import java.awt.geom.Rectangle2D;

import graph.layout.LayoutGraph;
import graph.layout.planar.region.RectRegion;
import graph.layout.planar.region.Region;
import graph.layout.planar.region.RestrictionContext;

class RectangularCage extends Restriction {

    RectangularCage(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // A single instance serves as both outer and inner region, so restrictBackward can remove
        // it by identity from both.
        shape = new RectRegion(new Rectangle2D.Double(this.x, this.y, this.width, this.height));
    }

    void applyRestriction(RestrictionContext context) {
        settingsOf(context).setRectangularCage(x, y, width, height);
    }

    void restrictForward(RestrictionContext context, LayoutGraph graph) {
        context.addOuter(shape);
        context.addInner(shape);
    }

    void restrictBackward(RestrictionContext context, LayoutGraph graph) {
        context.removeOuter(shape);
        context.removeInner(shape);
    }

    public String toString() {
        return "Rectangular Cage OutputRestriction x:" + x + " y:" + y + " w:" + width + " h:" + height;
    }

    private final double x;

    private final double y;

    private final double width;

    private final double height;

    private Region shape;
}
