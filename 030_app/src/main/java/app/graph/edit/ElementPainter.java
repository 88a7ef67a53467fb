package app.graph.edit;

import java.awt.Graphics2D;

/**
 * Paints additional graphics for a {@link Handle}.
 */
public interface ElementPainter {
    /**
     * @param view the handle to paint for.
     * @param gfx the Graphics2D object to draw on.
     */
    public void paintBackground(Handle view, Graphics2D gfx);
    
    /**
     * @param view the handle to paint for.
     * @param gfx the Graphics2D object to draw on.
     */
    public void paintForeground(Handle view, Graphics2D gfx);
}
