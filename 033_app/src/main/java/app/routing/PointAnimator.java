/*
 * Pans a viewer's canvas smoothly toward a target centre. moveTo sets the target, a per-tick rate
 * and a deadline 500 ms ahead, and starts a repeating 20 ms Swing timer. Each tick moves the
 * canvas centre by the fraction rate of the remaining distance and then refreshes it.
 */
package app.routing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.Timer;

final class PointAnimator implements ActionListener {

  private final Viewer viewer;
  private final Timer timer;
  private Point2D.Double target;
  private long deadline;
  private double rate;


  /**
   * Construct a new PointAnimator which will translate
   * the canvas view.
   */
  public PointAnimator(Viewer viewer) {
    this.viewer = viewer;
    this.target = new Point2D.Double(0.0d, 0.0d);
    this.timer = new Timer(20, this);
    this.timer.setRepeats(true);
    this.timer.setDelay(20);
  }


  /** Called by the timer every cycle to update the canvas view. */
  public void actionPerformed(ActionEvent e) {
    Point2D viewCenter = this.viewer.canvas.getViewCenter();
    double viewZoom = this.viewer.canvas.getZoom();
    double canvasTargetDeltaX = this.target.x - viewCenter.getX();
    double canvasTargetDeltaY = this.target.y - viewCenter.getY();
    // Each tick closes the fraction rate of the gap. With rate 0.25 and a gap of 100, the centre
    // moves 25 and a gap of 75 remains.
    double newX = viewCenter.getX() + (canvasTargetDeltaX * this.rate);
    double newY = viewCenter.getY() + (canvasTargetDeltaY * this.rate);
    canvasTargetDeltaX = this.target.x - newX;
    canvasTargetDeltaY = this.target.y - newY;

    // The animation stops and snaps onto the target when rate is at least 1, the deadline has
    // passed, or the remaining gap times zoom is under 5. For example, a gap of 2 at zoom 2 gives
    // 4, which stops it.
    if (this.rate >= 1.0d || System.currentTimeMillis() > this.deadline ||
        (Math.max(Math.abs(canvasTargetDeltaX), Math.abs(canvasTargetDeltaY))
        * viewZoom) < 5.0d) {
      this.timer.stop();
      newX = this.target.x;
      newY = this.target.y;
    }
    
    this.viewer.canvas.setCenter(newX, newY);
    this.viewer.canvas.refresh();
  }


  public void moveTo(double viewX, double viewY, double rate) {
    this.target.x = viewX;
    this.target.y = viewY;
    this.rate = rate;
    // A call while the timer runs retargets the animation and restarts the deadline without
    // restarting the timer.
    this.deadline = System.currentTimeMillis() + 500;
    if (!this.timer.isRunning()) {
      this.timer.start();
    }
  }

}
