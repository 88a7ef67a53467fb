/*
 * Wraps another GraphView and draws it with opacity, rotation, shear and scale applied about the
 * center of the inner view's bounds. The six values sit in one array indexed by the constants and
 * are exposed through getTransformValues; getBounds and painting both rebuild the same transform
 * from them.
 */
package app.print;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

final class TransformedView
  implements GraphView
{
  /**
   * Indexes into values; rotation is in radians, as AffineTransform.rotate takes it.
   */
  static final int OPACITY = 0;
  static final int ROTATION = 1;
  static final int SHEAR_X = 2;
  static final int SHEAR_Y = 3;
  static final int SCALE_X = 4;
  static final int SCALE_Y = 5;
  private final GraphView inner;
  private final double[] values;
  private final Rectangle transformedBounds;

  public TransformedView(GraphView paramGraphView)
  {
    inner = paramGraphView;
    // Order follows the index constants: opacity 1, rotation 0, shear 0 and 0, scale 0 and 0.
    // Nothing paints until both scales are set.
    values = new double[] { 1.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D };
    transformedBounds = new Rectangle(paramGraphView.getBounds());
  }

  /**
   * Returns the same Rectangle object on each call, overwritten in place, so a caller must copy it
   * before keeping it.
   */
  public Rectangle getBounds()
  {
    Rectangle localRectangle1 = inner.getBounds();
    double d1 = localRectangle1.getCenterX();
    double d2 = localRectangle1.getCenterY();
    AffineTransform localAffineTransform = new AffineTransform();
    // Translate, rotate, shear, scale, then translate back, so the view turns and scales about its
    // own center: with scale 0.5 and no rotation, a 100-wide view centered at 50 spans 25 to 75.
    localAffineTransform.translate(d1, d2);
    localAffineTransform.rotate(values[1]);
    localAffineTransform.shear(values[2], values[3]);
    localAffineTransform.scale(values[4], values[5]);
    localAffineTransform.translate(-d1, -d2);

    S.geom.GeomUtil.transformBounds(localRectangle1.getX(), localRectangle1.getY(), localRectangle1.width, localRectangle1.height, localAffineTransform, transformedBounds);

    return transformedBounds;
  }

  public void paint(Graphics2D paramGraphics2D)
  {
    paintWith(paramGraphics2D, false);
  }

  public void paintTransformed(Graphics2D paramGraphics2D)
  {
    paintWith(paramGraphics2D, true);
  }

  private void paintWith(Graphics2D paramGraphics2D, boolean paramBoolean)
  {
    // A zero scale on either axis draws nothing and leaves the graphics state unchanged.
    if ((0.0D == values[4]) || (0.0D == values[5]))
      return;
    AffineTransform localAffineTransform = paramGraphics2D.getTransform();
    Composite localComposite = paramGraphics2D.getComposite();
    // Rule 3 is AlphaComposite.SRC_OVER, so opacity 0.5 paints the inner view half transparent
    // over what lies below.
    paramGraphics2D.setComposite(AlphaComposite.getInstance(3, (float)values[0]));

    Rectangle localRectangle = inner.getBounds();
    double d1 = localRectangle.getCenterX();
    double d2 = localRectangle.getCenterY();
    AffineTransform localAffineTransform1 = new AffineTransform();
    localAffineTransform1.translate(d1, d2);
    localAffineTransform1.rotate(values[1]);
    localAffineTransform1.shear(values[2], values[3]);
    localAffineTransform1.scale(values[4], values[5]);
    localAffineTransform1.translate(-d1, -d2);
    paramGraphics2D.transform(localAffineTransform1);
    if (paramBoolean)
    {
      inner.paintTransformed(paramGraphics2D);
      if (DragRealizer.flowFlag)
        inner.paint(paramGraphics2D);
    }
    else
    {
      inner.paint(paramGraphics2D);
    }

    // Restores the caller's composite and transform so later drawing is unaffected.
    paramGraphics2D.setComposite(localComposite);
    paramGraphics2D.setTransform(localAffineTransform);
  }

  static double[] getTransformValues(TransformedView paramTransformedView)
  {
    return paramTransformedView.values;
  }

  static GraphView getInnerView(TransformedView paramTransformedView)
  {
    return paramTransformedView.inner;
  }
}
