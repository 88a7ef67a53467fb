package app.settings;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

import U.geom.PathPoint;

/**
 * Paints a vertical guide line through the owner's anchor point, spanning
 * up to the given mouse coordinates.
 * @see Painter
 */
class VerticalGuidePainter implements Painter{
  private final PathPoint newMouseCoordinates;
  
  private final EdgeGuideNode owner; 
  /**
   * Instantiates a new painter.
   * @param owner the owning instance
   * @param newMouseCoordinates the current mouse position
   */
  VerticalGuidePainter(final EdgeGuideNode owner, final PathPoint newMouseCoordinates){
    this.owner = owner;
    this.newMouseCoordinates = newMouseCoordinates;
  }

  /** @see Painter#paint(Graphics2D) */
  public void paint(Graphics2D gfx){
    // Min and max let the line work whether the mouse is above or below the anchor.
    final double minY = Math.min(owner.getAnchorPoint().y, newMouseCoordinates.y);
    final double maxY = Math.max(owner.getAnchorPoint().y, newMouseCoordinates.y);
    //paint line
    gfx.draw(new java.awt.geom.Line2D.Double(owner.getAnchorPoint().x, minY - 60, 
                                             owner.getAnchorPoint().x, maxY + 60));
    // The marker is drawn after the line, so it sits on top.
    MarkerPainter.paintMarker(gfx, owner.getAnchorPoint().x, owner.getAnchorPoint().y);
  }

  /** @see Painter#getBounds() */
  public java.awt.Rectangle getBounds(){
    final double minY = Math.min(owner.getAnchorPoint().y, newMouseCoordinates.y);
    final double maxY = Math.max(owner.getAnchorPoint().y, newMouseCoordinates.y);
    // The line extends 60 past each end, plus a 10 margin. Example: anchor y 100 and mouse y 40
    // give a line from -20 to 160 and bounds from -30 to 170, 20 wide.
    return new java.awt.Rectangle((int)(owner.getAnchorPoint().x-10), (int)(minY - 60 - 10), 20, (int)(maxY-minY+140));
  }
}
