/*
 * Paints onto a Graphics2D by drawing the background first and the foreground over it.
 */
package app.editor;

import java.awt.Graphics2D;

class GraphicsPainter extends AbstractPainter {
	void paint(Graphics2D graphics) {
		this.paintBackground(graphics);
		this.paintForeground(graphics);
	}
}
