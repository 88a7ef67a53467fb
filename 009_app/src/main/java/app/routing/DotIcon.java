/*
 * Draws a fixed 16 by 16 icon: a white square inset by one pixel, with an antialiased black filled
 * circle inset by two pixels on top.
 */
package app.routing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A class that implements a ball icon.
 */
class DotIcon implements Icon {
    private final ToolbarModel this$0;

    DotIcon(ToolbarModel this$0) {
        this.this$0 = this$0;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Draws on a copy of the graphics so that the color and antialiasing hint set here do not
        // reach the caller's context. The copy is released at the end.
        final Graphics gc = g.create();
        gc.setColor(Color.white);
        gc.fillRect(x + 1, y + 1, getIconWidth() - 2, getIconHeight() - 2);
        gc.setColor(Color.black);
        ((Graphics2D) gc).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                           RenderingHints.VALUE_ANTIALIAS_ON);
        gc.fillOval(x + 2, y + 2, getIconWidth() - 4, getIconHeight() - 4);
        gc.dispose();
    }

    public int getIconWidth() {
        return 16;
    }

    public int getIconHeight() {
        return 16;
    }
}
