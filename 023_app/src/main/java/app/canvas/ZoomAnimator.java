/*
 * Glides the overview canvas's centre toward a target point on a 20 ms Swing timer. startAnimation
 * sets the target, the speed and a 500 ms deadline, and starts the timer if it is not already
 * running.
 */
package app.canvas;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.Timer;

final
class ZoomAnimator implements ActionListener {
    private final Overview owner;
    private final Timer timer;
    private double factor;
    private long deadline;
    private Point2D.Double target;
    
    
    public
    ZoomAnimator (Overview owner) {
        this.owner = owner;
      
        target = new Point2D.Double (0, 0);
          
        timer = new Timer (20, this);
        timer.setRepeats (true);
        timer.setDelay (20);
    }
    
    
    public void
    actionPerformed (ActionEvent e) {
        Point2D c = owner.canvas.getCenter();
        double z = owner.canvas.getZoom();
        double dx = target.x - c.getX(), dy = target.y - c.getY();
        // Each tick covers the fraction factor of the remaining distance: with factor 0.5, moving
        // from 0 toward 100 gives 50, 75, 87.5. The animation snaps to the target and stops once
        // factor is at least 1, the deadline has passed, or fewer than 5 screen pixels remain.
        double tx = c.getX() + dx * factor, ty = c.getY() + dy * factor;
        dx = target.x - tx; dy = target.y - ty;
        if (factor >= 1 || System.currentTimeMillis() > deadline ||
            Math.max (Math.abs (dx), Math.abs (dy)) * z < 5
        ) { timer.stop(); tx = target.x; ty = target.y; }
    
        owner.canvas.setCenter (tx, ty);
        owner.canvas.updateView();
    }
    
    
    public void
    startAnimation (double x, double y, double speed) {
        target.x = x;
        target.y = y;
        factor = speed;
        deadline = System.currentTimeMillis() + 500;
        
        if (!timer.isRunning()) timer.start();
    }
        
}
