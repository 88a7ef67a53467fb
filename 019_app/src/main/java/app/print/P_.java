/*
 * Renders a link in a given style along a prepared path into a graphics context.
 */
package app.print;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public abstract interface P_
{
  public abstract void render(Link paramLink, RenderStyle paramRenderStyle, GeneralPath paramGeneralPath, Graphics2D paramGraphics2D);
}
