/*
 * Adapts a Painter to the PainterAdapter callbacks. The two descriptor methods build descriptors
 * from the painter's outline and shape, and the body and overlay callbacks pass the same bounds to
 * the painter's paintRegion and drawRegion.
 */
package app.overview;

import java.awt.Graphics2D;

class PainterWrapper extends PainterAdapter {
    private final Painter painter;

    PainterWrapper(Painter painter) {
        this.painter = painter;
    }

    public Z.geom.Descriptor getDescriptor(Element node) {
        return createDescriptor(node, this.painter.outlineOf(node));
    }

    public Z.geom.Descriptor getDefaultDescriptor(Element node) {
        return createDescriptor(node, this.painter.shapeOf(node));
    }

    public void paintBody(Element node, Graphics2D g, double x, double y, double width, double height) {
        this.painter.paintRegion(node, g, x, y, width, height);
    }

    public void paintOverlay(Element node, Graphics2D g, double x, double y, double width, double height) {
        this.painter.drawRegion(node, g, x, y, width, height);
    }
}
