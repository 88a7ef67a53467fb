/*
 * Interface for painting a LensSurface onto a graphics context.
 */
package app.magnifier;

import java.awt.Graphics2D;

public abstract interface ViewPainter{
	  public abstract void paintView(LensSurface view, Graphics2D graphics2d);
}
