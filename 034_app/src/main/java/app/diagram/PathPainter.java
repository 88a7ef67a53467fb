/*
 * Callback that paints a given GeneralPath onto a Graphics2D, given view and path contexts.
 */
package app.diagram;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public abstract interface PathPainter
{
  public abstract void paintPath(ViewContext context, PathContext pathContext, GeneralPath path, Graphics2D graphics);
}
