/*
 * Paints and hit-tests up to eight selection handles around a node's bounds, each switched on by
 * one bit of handleMask. Corner handles sit 6 units outside the corners, and side handles sit 6
 * units outside the middle of each side. The mask bits 0x1 to 0x80 stand for top-left, top-middle,
 * top-right, left-middle, right-middle, bottom-left, bottom-middle and bottom-right. These go to
 * positions 0, 1, 2, 6, 7, 3, 4, 5. Subclasses supply how a handle looks and what counts as a hit.
 */
package app.graph.edit;

import java.awt.Graphics2D;

public abstract class SelectionHandleRenderer
  implements RealizerKind4, RealizerKind3
{
  private final int handleMask;
  
  public SelectionHandleRenderer()
  {
    // 255 sets all eight bits, so every handle is enabled.
    this(255);
  }
  
  public SelectionHandleRenderer(int handleMask) {
    this.handleMask = handleMask;
  }
  
  protected abstract void paintHandle(byte position, double x, double y, Graphics2D g);
  
  protected abstract boolean hitHandle(byte position, double x, double y, double px, double py);
  
  /**
   * Called once before the handles are painted. Subclasses may override it to style the graphics.
   */
  protected void configureGraphics(Handle node, Graphics2D g)
  {
    g.setColor(Handle.getHotSpotColor());
  }
  


  /**
   * For a node at x 100, y 50 and width 40, the top-right handle is painted at (146, 44).
   */
  public void paintHotSpots(Handle node, Graphics2D g)
  {
    if (handleMask != 0) {
      configureGraphics(node, g);
      double width = node.getWidth();
      double height = node.getHeight();
      double whs = width * 0.5D;
      double hhs = height * 0.5D;
      double x = node.getX();
      double y = node.getY();
      
      if ((handleMask & 0x1) != 0) {
        paintHandle((byte)0, x - 6.0D, y - 6.0D, g);
      }
      if ((handleMask & 0x2) != 0) {
        paintHandle((byte)1, x + whs, y - 6.0D, g);
      }
      if ((handleMask & 0x4) != 0) {
        paintHandle((byte)2, x + width + 6.0D, y - 6.0D, g);
      }
      if ((handleMask & 0x8) != 0) {
        paintHandle((byte)6, x - 6.0D, y + hhs, g);
      }
      if ((handleMask & 0x10) != 0) {
        paintHandle((byte)7, x + width + 6.0D, y + hhs, g);
      }
      if ((handleMask & 0x20) != 0) {
        paintHandle((byte)3, x - 6.0D, y + height + 6.0D, g);
      }
      if ((handleMask & 0x40) != 0) {
        paintHandle((byte)4, x + whs, y + height + 6.0D, g);
      }
      if ((handleMask & 0x80) != 0) {
        paintHandle((byte)5, x + width + 6.0D, y + height + 6.0D, g);
      }
    }
  }
  



  /**
   * Handles are tested in a fixed order and the first hit wins, so overlapping handles on a small
   * node resolve to the earlier one.
   */
  public byte findHotSpot(Handle node, double px, double py)
  {
    // 8 is returned when no handle is hit or the mask is 0.
    byte result = 8;
    if (handleMask != 0) {
      double width = node.getWidth();
      double height = node.getHeight();
      double whs = width * 0.5D;
      double hhs = height * 0.5D;
      double x = node.getX();
      double y = node.getY();
      
      if (((handleMask & 0x1) != 0) && (hitHandle((byte)0, x - 6.0D, y - 6.0D, px, py)))
      {
        result = 0;
      } else if (((handleMask & 0x2) != 0) && (hitHandle((byte)1, x + whs, y - 6.0D, px, py)))
      {
        result = 1;
      } else if (((handleMask & 0x4) != 0) && (hitHandle((byte)2, x + width + 6.0D, y - 6.0D, px, py)))
      {


        result = 2;
      } else if (((handleMask & 0x8) != 0) && (hitHandle((byte)6, x - 6.0D, y + hhs, px, py)))
      {


        result = 6;
      } else if (((handleMask & 0x10) != 0) && (hitHandle((byte)7, x + width + 6.0D, y + hhs, px, py)))
      {


        result = 7;
      } else if (((handleMask & 0x20) != 0) && (hitHandle((byte)3, x - 6.0D, y + height + 6.0D, px, py)))
      {


        result = 3;
      } else if (((handleMask & 0x40) != 0) && (hitHandle((byte)4, x + whs, y + height + 6.0D, px, py)))
      {


        result = 4;
      } else if (((handleMask & 0x80) != 0) && (hitHandle((byte)5, x + width + 6.0D, y + height + 6.0D, px, py)))
      {



        result = 5;
      }
    }
    
    return result;
  }
}
