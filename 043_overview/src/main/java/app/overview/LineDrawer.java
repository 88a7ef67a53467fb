/*
 * Line consumer that strokes each line it receives onto the Graphics2D given at construction,
 * using that context's current paint and stroke.
 */
package app.overview;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

class LineDrawer implements LineConsumer
{
    private final Graphics2D graphics;
    private final LineRenderer owner;

    LineDrawer(LineRenderer owner, final Graphics2D graphics) {
        this.owner = owner;
        this.graphics = graphics;
    }

    public void drawLine(final Line2D line) {
        this.graphics.draw(line);
    }
}
