package graph.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/** 
 * A port node that is visually connected to the center of its owner node.
 */
class PortNode extends PortNodeBase implements HandleProvider {

  PortNode( byte orientation, byte align,
            M.layout.EdgeStyle edgeStyle,
            double x, double y, Object tag, double offset )
  {
    super(orientation,align,edgeStyle,x, y,tag, offset);
  }

  PortNode( byte orientation, byte align,
            M.layout.EdgeStyle edgeStyle,
            Object tag, double boundsOffset )
  {
    super(orientation,align,edgeStyle,tag,boundsOffset);
  }

  public Handle createHandle(Rectangle2D bounds) {
    return new PortNodeHandle(this, bounds);
  }

  /**
   * This implementation calculates the required bounds of this port given
   * the actual port location and the node bounds of the owner.
   */
  protected Rectangle computeBounds(Rectangle2D ownerBounds) {
    // Orientations 1 and 2 run the segment horizontally to the owner's center x, and 4 and 8 run
    // it vertically; otherwise alignment 0 picks horizontal. For a port at (100,50), orientation 1
    // and owner center x 40, the result is x 18, y 28, w 104, h 44.
    double ex,ey,sx,sy;

    ex = sx = getLocation().x;
    ey = sy = getLocation().y;
    switch(getOrientation()) {
    case 1:
    case 2:
      ex = ownerBounds.getCenterX(); break;
    case 4:
    case 8:
      ey = ownerBounds.getCenterY(); break;
    default:
      if(getAlignment()==0) ex = ownerBounds.getCenterX();
      else         ey = ownerBounds.getCenterY();
    }
    // The int casts truncate toward zero.
    final Rectangle mb = new Rectangle((int)sx,(int)sy,0,0);
    mb.add(ex,ey);
    // The 22 margin covers the 20-unit overshoot that paintSelection draws beyond both ends.
    mb.grow(22, 22);
    return mb;
  }

  // Draws a line from the port node towards the center of its owner node
  // and marks both ends.
  protected void paintSelection( Graphics2D gfx, Rectangle2D ownerBounds ) {
    // Uses the same orientation rules as computeBounds; the two must stay in step or the painted
    // line leaves the bounds.
    double ex,ey,sx,sy;
    boolean horizontal;

    ex = sx = getLocation().x;
    ey = sy = getLocation().y;
    switch(getOrientation()) {
    case 1:
    case 2:
      horizontal = true;
      ex = ownerBounds.getCenterX();
      break;
    case 4:
    case 8:
      ey = ownerBounds.getCenterY();
      horizontal = false;
      break;
    default:
      if(getAlignment()==0) {
        ex = ownerBounds.getCenterX();
        horizontal = true;
      } else {
        ey = ownerBounds.getCenterY();
        horizontal = false;
      }
    }

    if(horizontal) {
      // The line is extended 20 units past both ends along its axis.
      gfx.draw(new Line2D.Double(
                 Math.min(sx,ex)-20.0,sy,
                 Math.max(sx,ex)+20.0,ey));
      paintDiamond(gfx,sx,sy);
      paintDiamond(gfx,ex,ey);
    } else {
      gfx.draw(new Line2D.Double(sx,
                                                  Math.min(sy,ey)-20.0,
                                                  ex,
                                                  Math.max(sy,ey)+20.0
                            ));
      paintDiamond(gfx,sx,sy);
      paintDiamond(gfx,ex,ey);
    }
  }

}
