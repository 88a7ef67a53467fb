/*
 * Pins one coordinate of a dragged point to a fixed value: x when horizontal, otherwise y. It
 * reports the pinned axis as a mode bit.
 */
package app.graph.edit;

import java.awt.geom.Point2D;
import app.geom.Coordinates;

class FixedCoordinateConstraint extends PointConstraint
{
  private final boolean horizontal;
  private final double fixedValue;
  
  public FixedCoordinateConstraint(double weight, DragHandler handler, boolean horizontal, double fixedValue, Object key)
  {
    super(weight, handler, key);
    this.horizontal = horizontal;
    this.fixedValue = fixedValue;
  }
  
  /**
   * The pinned axis's bit is ORed into preferredModes. For example, horizontal with preferredModes
   * 0x2 returns 0x3.
   */
  public byte constrain(Coordinates currentCoordinates, Point2D.Double p, byte preferredModes)
  {
    if (horizontal)
    {
      p.x = fixedValue;
      return (byte)(0x1 | preferredModes);
    }
    
    p.y = fixedValue;
    return (byte)(0x2 | preferredModes);
  }
  

  /**
   * Uses exact double equality, so a point off by any tiny amount is refused.
   */
  public boolean accepts(Coordinates currentCoordinates, Coordinates p, byte preferredModes)
  {
    if (horizontal)
    {
      return p.x == fixedValue;
    }
    
    return p.y == fixedValue;
  }
}
