package app.ports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.Timer;

/**
 * Moves the view center toward a target on a 20 ms Swing timer. Each tick covers the fraction
 * speed of the remaining distance.
 */
final class LabelAnimator implements ActionListener {
    private final Timer timer;
    private Point2D.Double target;
    private long deadline;
    private double speed;
    private final ViewNavigator owner;

    /**
     * Creates a new LabelAnimator instance.
     */
    public LabelAnimator(ViewNavigator owner) {
        this.owner = owner;
        target = new Point2D.Double(0, 0);
        timer = new Timer(20, this);
        timer.setRepeats(true);
        timer.setDelay(20);
    }

    /**
     * Handles timer events and steps through animation.
     */
    public void actionPerformed(ActionEvent evt) {
        final Point2D currentCenterW = owner.view.getCenter();
        final double zoom = owner.view.getZoom();

        double dx = (target.x - currentCenterW.getX());
        double dy = (target.y - currentCenterW.getY());

        // dx and dy now hold the new center, not offsets. Center 0, target 100, speed 0.25 gives
        // 25, then 43.75, and so on.
        dx = currentCenterW.getX() + dx * speed;
        dy = currentCenterW.getY() + dy * speed;

        // Distance still left after this step. It is multiplied by zoom below, so the 5 limit is
        // in screen pixels.
        double dpx = (target.x - dx);
        double dpy = (target.y - dy);

        // Finish on a full step, after the deadline, or when less than 5 pixels remain
        boolean lastStep = speed >= 1 ||
                System.currentTimeMillis() > deadline ||
                (Math.max(Math.abs(dpx), Math.abs(dpy)) * zoom < 5);
        // Stop timer if necessary
        if (lastStep) {
            timer.stop();
            // The last step snaps exactly to the target, so rounding never leaves the center
            // short.
            dx = target.x;
            dy = target.y;
        }
        // Translate viewport
        owner.view.setCenter(dx, dy);
        owner.view.updateView();
    }

    /**
     * Starts animating the view center towards the specified point.
     * @param dx x coordinate of the new center (in world coordinates)
     * @param dy y coordinate of the new center (in world coordinates)
     * @param speedStep relative distance between current and target center covered per step, 1 moves
     *                             the whole way
     */
    public void startAnimation(double dx, double dy, double speedStep) {
        // Target
        target.x = dx;
        target.y = dy;
        speed = speedStep;

        // Each call moves the deadline to 500 ms from now. A speed of 0 or less only reaches the
        // target when the deadline snaps it.
        final long half = 500;
        deadline = System.currentTimeMillis() + half;

        // Start if necessary
        if (!timer.isRunning()) {
            timer.start();
        }
    }

}
