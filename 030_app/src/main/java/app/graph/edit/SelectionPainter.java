/*
 * Paints a selection marker around a Canvas after an optional delegate StyleStrategy has painted.
 * The style byte picks the marker: a rectangle, a rounded rectangle or four small arrowheads at
 * the side midpoints, each placed 3 units outside the node bounds. prepareGraphics sets the colour
 * and stroke and can be overridden; returning false from it skips the draw. The caller's colour
 * and stroke are restored afterwards.
 */
package app.graph.edit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

public class SelectionPainter implements StyleStrategy {

  public static final byte STYLE_CROSS = 0;
  
  public static final byte STYLE_RECTANGLE = 1;

  public static final byte STYLE_ROUND_RECTANGLE = 2;

  private final StyleStrategy delegate;
  
  private final BasicStroke stroke;
  
  /**
   * Starts at 0, which is STYLE_CROSS.
   */
  private byte style;

  public SelectionPainter(final StyleStrategy delegate) {
    this.delegate = delegate;
    this.stroke = new BasicStroke();
  }

  public byte getStyle() {
    return style;
  }
  
  /**
   * The value is stored when it is one of the three STYLE constants. Any other value throws
   * IllegalArgumentException.
   */
  public void setStyle(final byte style) {
    switch (style) {
      case (STYLE_CROSS) : ;
      case (STYLE_RECTANGLE) : ;
      case (STYLE_ROUND_RECTANGLE) : this.style = style;
        if (!Handle.flowFlag) break;
      default : throw new IllegalArgumentException("Unsupported style: " + style);
    }
  }
  
  public void paint(final Canvas node, final Graphics2D gfx) {
    if (delegate != null) {
      delegate.paint(node, gfx);
    }
    // The delegate paints first so that the marker lies on top of its output.
    paintShape(node, gfx, false);
  }


  private void paintShape(final Canvas node, final Graphics2D gfx, boolean onTop) {
    boolean l = Handle.flowFlag;
    // When shouldPaint is false, the Graphics2D is left untouched.
    if (Canvas.shouldPaint(node,gfx)) {
    final w.geom.Rect bounds = node.getBounds();
    // Grows the bounds by 3 on every side: a 20x10 box at 0,0 becomes 26x16 at -3,-3.
    final double x = bounds.getX() - 3.0;
    final double y = bounds.getY() - 3.0;
    final double w = bounds.getWidth() + 6.0;
    final double h = bounds.getHeight() + 6.0;
    Shape shape;
    switch (getStyle()) {
      case STYLE_RECTANGLE :
        shape = new Rectangle2D.Double(x, y, w, h);
        if (!l) break;
      case STYLE_ROUND_RECTANGLE :
        // The arc is a quarter of the smaller side, kept within 2 to 8. A 26x16 box gives 4; a
        // 106x66 box gives 16.5, which is cut to 8.
        final double arc = Math.min(8.0, Math.max(2.0, Math.min(w, h) * 0.25));
        shape = new RoundRectangle2D.Double(x, y, w, h, arc, arc);
        if (!l) break;
      case STYLE_CROSS :
        // The half-width of each arrowhead is 20% of the smaller side, capped at 3. A 26x16 box
        // gives 3; a 5x5 box gives 1.
        double xOff = Math.min(Math.min(w * 0.2, 3.0), Math.min(h * 0.2, 3.0));
        double yOff = xOff;
        GeneralPath cross = new GeneralPath();
        cross.reset();
        // Each moveTo and two lineTo calls draw a V whose tip sits 3 units further out, in the
        // order top, right, bottom, left.
        cross.moveTo((float) (x + w * 0.5 - xOff), (float) y);
        cross.lineTo((float) (x + w * 0.5), (float) (y - 3.0));
        cross.lineTo((float) (x + w * 0.5 + xOff), (float) (y));
        cross.moveTo((float) (x + w), (float) (y + h * 0.5 - yOff));
        cross.lineTo((float) (x + w + 3.0), (float) (y + h * 0.5));
        cross.lineTo((float) (x + w), (float) (y + h * 0.5 + yOff));
        cross.moveTo((float) (x + w * 0.5 + xOff), (float) (y + h));
        cross.lineTo((float) (x + w * 0.5), (float) (y + h + 3.0));
        cross.lineTo((float) (x + w * 0.5 - xOff), (float) (y + h));
        cross.moveTo((float) (x), (float) (y + h * 0.5 + yOff));
        cross.lineTo((float) (x - 3.0), (float) (y + h * 0.5));
        cross.lineTo((float) (x), (float) (y + h * 0.5 - yOff));
        shape = cross;
        if (!l) break;
      default : throw new IllegalStateException("Unsupported style: " + getStyle());
    }
    // Saves the colour and stroke so that changes made in prepareGraphics do not leak to later
    // painting.
    final Color c = gfx.getColor();
    final Stroke w2 = gfx.getStroke();
    if (prepareGraphics(node.getView(), node, gfx)) {
      gfx.draw(shape);
    }
    gfx.setStroke(w2);
    gfx.setColor(c);
  }
  }


  /**
   * The base version sets black and a default BasicStroke and always allows drawing.
   */
  protected boolean prepareGraphics(final Handle view, final Canvas node, Graphics2D gfx) {
    gfx.setColor(Color.BLACK);
    gfx.setStroke(stroke);
    return  true;
  }
}
