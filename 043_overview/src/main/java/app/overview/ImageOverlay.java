/*
 * Draws a prerendered image centered on a position that follows another paintable. The constructor
 * copies the given bounds and stores half their width and height as the center offset. getBounds
 * then recomputes x and y from the tracked position on every call, and paint calls it first, so
 * the image follows the inner object. Delegate painting is forwarded to the inner paintable
 * unchanged.
 */
package app.overview;

import Z.util.Position;
import Z.util.Positions;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class ImageOverlay implements Paintable {
    private final BufferedImage image;
    private final Rectangle bounds;
    private final Paintable inner;
    private final Position centerOffset;
    private Position offsetProvider;

    ImageOverlay(final Paintable inner, final BufferedImage image, final Rectangle bounds) {
        this.inner = inner;
        this.image = image;
        // Uses its own copy because getBounds changes x and y in place, which must not touch the
        // caller's rectangle.
        this.bounds = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
        this.centerOffset = Positions.of(bounds.getWidth() * 0.5, bounds.getHeight() * 0.5);
        this.offsetProvider = new PaintablePosition(inner);
    }

    int getWidth() {
        return this.bounds.width;
    }

    int getHeight() {
        return this.bounds.height;
    }

    public void paint(final Graphics2D g) {
        // The result is ignored; the call is made only to update bounds.x and bounds.y before
        // drawing.
        this.getBounds();
        g.drawImage(this.image, this.bounds.x, this.bounds.y, null);
    }

    public void paintDelegate(final Graphics2D g) {
        this.inner.paintDelegate(g);
    }

    public Rectangle getBounds() {
        // Example: for a 40x20 image with the position at (100, 50), x = 100-20 = 80 and y = 50-10
        // = 40. The int cast truncates fractions toward zero.
        this.bounds.x = (int)(this.offsetProvider.getX() - this.centerOffset.getX());
        this.bounds.y = (int)(this.offsetProvider.getY() - this.centerOffset.getY());
        return this.bounds;
    }

    static BufferedImage getImage(final ImageOverlay ro) {
        return ro.image;
    }
}
