/*
 * Confines a layout to an ellipse inscribed in a rectangle. When applied, it writes the cage into
 * the context settings. Going forward, it adds the rectangle as an outer region and the ellipse as
 * an inner region of the context; going backward, it removes those same instances, so the two
 * calls should be paired on one context.
 */
package layout.planar;

import java.awt.geom.Rectangle2D;

import graph.layout.LayoutGraph;
import graph.layout.planar.region.EllipseRegion;
import graph.layout.planar.region.RectRegion;
import graph.layout.planar.region.Region;
import graph.layout.planar.region.RestrictionContext;

class EllipticalCage extends Restriction {

    EllipticalCage(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        outline = new RectRegion(new Rectangle2D.Double(this.x, this.y, this.width, this.height));
        // The ellipse is centered in the rectangle with half-width and half-height as radii; for
        // example, x 0, y 0, width 100, height 60 gives center (50,30) and radii 50 and 30.
        inner = new EllipseRegion(this.x + this.width * 0.5D, this.y + this.height * 0.5D, this.width * 0.5D, this.height * 0.5D);
    }

    void applyRestriction(RestrictionContext context) {
        settingsOf(context).setEllipticalCage(x, y, width, height);
    }

    void restrictForward(RestrictionContext context, LayoutGraph graph) {
        context.addOuter(outline);
        context.addInner(inner);
    }

    void restrictBackward(RestrictionContext context, LayoutGraph graph) {
        context.removeOuter(outline);
        context.removeInner(inner);
    }

    public String toString() {
        return "Elliptical Cage OutputRestriction x:" + x + " y:" + y + " width:" + width + " height:" + height;
    }

    private final double x;

    private final double y;

    private final double width;

    private final double height;

    private Region outline;

    private Region inner;
}
