/*
 * Declares something that paints onto a Graphics2D and reports its bounds as a Rectangle.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Drawable {

    void paint(Graphics2D grafx);
    Rectangle getBounds();

}
