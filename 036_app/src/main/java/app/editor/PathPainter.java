package app.editor;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * This interface is implemented by classes drawing a path.
 */
public interface PathPainter
{
  /**
   * Draws p onto g. Each mode's painter is registered under this interface.
   */
  public void paint(PathSource source, PathStyle style, GeneralPath p, Graphics2D g);
}
