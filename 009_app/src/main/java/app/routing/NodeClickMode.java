package app.routing;

import U.reflect.GraphNode;

/**
 * Input mode that can be used to click on a single node.
 */
public class NodeClickMode extends EditMode {
    double pressX;
    double pressY;
    GraphNode clickedNode;
    boolean pending;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PENDING = 1;
    private static final int STATE_READY = 2;
    /**
     * READY means no caller is waiting. IDLE means getClickedNode waits for a node hit, and
     * PENDING means waitForClick waits for any click. Starting in READY means releases are ignored
     * until someone waits.
     */
    private int state = STATE_READY;

    public NodeClickMode() {
    }

    public void mousePressedLeft(double x, double y) {
        pressX = x;
        pressY = y;
    }

    /** Returns true if the caller-specified coordinates of the mouse lie
     * within two pixels of the most recent mousePressedLeft coordinates.
     */ 
    private boolean isWithinClickRadius(double x, double y) {
        double dx = pressX - x;
        double dy = pressY - y;
        double dxx = dx * dx;
        double dyy = dy * dy;

        // Accepts a release closer than 2 pixels to the press. For example, from (0,0), a release
        // at (1,1) is about 1.41 and counts, while (2,0) does not.
        return dxx + dyy <= 0 || Math.sqrt(dxx + dyy) < 2;
    }

    /**
     * Marks this mode as ready and wakes up all waiting threads.
     */
    private synchronized void resetState() {
        try {
            state = STATE_READY;
            notifyAll();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * If the caller-specified mouse coordinates lie within two pixels of the
     * coordinates reported by the most recent "left mouse button pressed"
     * event, and if a <code>GraphNode</code> has been clicked, then
     * that <code>GraphNode</code> is returned by the next call
     * to {@link #getClickedNode()}.
     */
    public synchronized void mouseReleasedLeft(double x, double y) {
        if (!isWithinClickRadius(x, y)) {
            return;
        }
        switch (state) {
        // Any unknown state is treated like READY and ignores the release.
        default:
        case STATE_READY:
            return;

        case STATE_PENDING:
            resetState();
            return;

        case STATE_IDLE:
            break;
        }

        // In IDLE, a release that hits no node keeps the waiter blocked. Only a node hit wakes it.
        HitInfo hitInfo = canvas.getHitInfo(x, y, 1, true);
        clickedNode = hitInfo.getNode();
        if (clickedNode != null) {
            resetState();
        }
    }

    /**
     * Provides a synchronized means to intercept a single click on a
     * <code>GraphNode</code>. A thread calling this method will block until 
     * a <code>GraphNode</code> has been clicked.
     */
    public synchronized GraphNode getClickedNode() {
        // Overwrites whatever state was set before. The node returned is the one stored by the
        // release that woke this thread.
        state = STATE_IDLE;
        // The loop rechecks the state after every wakeup, because notifyAll wakes all waiters and
        // a wakeup may come without a state change.
        while (state != STATE_READY) {
            try {
                wait();
            } catch (Exception e) {
                System.out.println("bummer! getClickedNode. " + e);
            }
        }

        return clickedNode;
    }

    /**
     * Blocks the calling thread until the next click near the
     * press location.
     */
    public synchronized void waitForClick() {
        state = STATE_PENDING;
        while (state != STATE_READY) {
            try {
                wait();
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
    }
}
