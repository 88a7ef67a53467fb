/*
 * Draws an open arrowhead with its tip at the origin, pointing toward positive x: two quadratic
 * barbs with control point (-6, 0) curve back to (-10, -6) and (-10, 6).
 */
package app.ports;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

class ArrowHeadShape implements Painter {
    GeneralPath upperBarb;
    GeneralPath lowerBarb;
    
    
    ArrowHeadShape()  {
        this.upperBarb = new GeneralPath(1, 3);
        this.lowerBarb = new GeneralPath(1, 3);
        this.upperBarb.moveTo(0.0F, 0.0F);
        this.upperBarb.quadTo(-6.0F, 0.0F, -10.0F, -6.0F);
        this.lowerBarb.moveTo(0.0F, 0.0F);
        this.lowerBarb.quadTo(-6.0F, 0.0F, -10.0F, 6.0F);
    }
    
    
    public Rectangle getBounds()  {
        return null;
    }
    
    
    public void paint(Graphics2D g)  {
        // Saves the caller's stroke and restores it after drawing, so only these barbs use
        // Arrows.stroke.
        Stroke oldStroke = g.getStroke();
        g.setStroke(Arrows.stroke);
        g.draw(this.upperBarb);
        g.draw(this.lowerBarb);
        g.setStroke(oldStroke);
    }
    
}
