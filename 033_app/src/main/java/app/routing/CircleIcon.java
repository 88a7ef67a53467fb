/*
 * Paints a 16-by-16 icon: a white square inset by one pixel, with an antialiased black circle
 * inset by two pixels.
 */
package app.routing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

class CircleIcon implements Icon {
	private final IconProvider this$0;

	CircleIcon(IconProvider owner) {
		this.this$0 = owner;
	}

	public void paintIcon(Component component, Graphics graphics, int x, int y) {
		// Drawing on a copy keeps the colour and antialiasing changes out of the caller's context,
		// and dispose releases the copy afterwards.
		graphics = graphics.create();
		graphics.setColor(Color.white);
		graphics.fillRect(x + 1, y + 1, 14, 14);
		graphics.setColor(Color.black);
		((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.fillOval(x + 2, y + 2, 12, 12);
		graphics.dispose();
	}

	public int getIconWidth() {
		return 16;
	}

	public int getIconHeight() {
		return 16;
	}
}
