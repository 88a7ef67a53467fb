package app.settings;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A painter that delegates the painting to a
 * {@link U.j.Renderer}.
 * @see U.j.Renderer
 */
final
class DefaultPainter implements Painter {

    private final Renderer painter;

    /**
     * Creates a new instance of <code>DefaultPainter</code> for
     * the specified {@link U.j.Renderer}.
     */
    DefaultPainter(final Renderer painter) {
      this.painter = painter;
    }

    /**
     * Paints this instance using the {@link U.j.Renderer} supplied to the
     * constructor.
     */
    public void paint(Graphics2D gfx) {
      // Always renders with the same fixed arguments, independent of any state.
      painter.render(gfx, 0.0d, 0.0d, 1.0d, 0.0d);
    }

    /**
     * Returns <code>Rectangle(0,0,100,100)</code>.
     */
    public Rectangle getBounds() {
      // Bounds are fixed at 100 by 100 from the origin, whatever the renderer actually draws.
      return new Rectangle(0, 0, 100, 100);
    }
}
