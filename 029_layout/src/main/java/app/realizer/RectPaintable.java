/*
 * Wraps one rectangle as a Drawable, handing both painting and bounds queries to its owner
 * together with that rectangle.
 */
package app.realizer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class RectPaintable implements Drawable
{
    private final Rectangle2D rect;
    private final ShapeOwner owner;

    RectPaintable(ShapeOwner o, Rectangle2D r)
    {
        this.owner = o;
        this.rect = r;
    }

    public void paint(Graphics2D g)
    {
        owner.paintRect(g, rect);
    }

    public Rectangle getBounds()
    {
        return owner.rectBounds(rect);
    }
}
