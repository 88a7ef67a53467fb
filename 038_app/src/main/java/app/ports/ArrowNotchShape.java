/*
 * Draws the notch at an arrow's tail: two quadratic curves start at (-11, -5) and (-11, 5), bend
 * through (-4, ±5), and end just short of the origin near x = -1.
 */
package app.ports;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

class ArrowNotchShape implements Painter {
    GeneralPath upperTail;
    GeneralPath lowerTail;
    
    
    ArrowNotchShape()  {
        this.upperTail = new GeneralPath(1, 3);
        this.lowerTail = new GeneralPath(1, 3);
        this.upperTail.moveTo(-11.0F, -5.0F);
        // The end points y = 0.25 and y = -0.25 make the two curves cross, so their tips overlap
        // by half a unit instead of leaving a gap.
        this.upperTail.quadTo(-4.0F, -5.0F, -1.0F, 0.25F);
        this.lowerTail.moveTo(-11.0F, 5.0F);
        this.lowerTail.quadTo(-4.0F, 5.0F, -1.0F, -0.25F);
    }
    
    
    public Rectangle getBounds()  {
        return null;
    }
    
    
    public void paint(Graphics2D g)  {
        Stroke oldStroke = g.getStroke();
        g.setStroke(Arrows.stroke);
        g.draw(this.upperTail);
        g.draw(this.lowerTail);
        g.setStroke(oldStroke);
    }
    
}
