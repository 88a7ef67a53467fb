package app.routing;

import java.awt.Cursor;
import java.awt.geom.Point2D;

import javax.swing.JScrollPane;
import javax.swing.Timer;

import U.util.Logger;

/**
 * Utility class that handles common user input for canvas navigation, i.e.
 * mouse panning and scrolling.
 * The behavior provided by this class is also referred to as
 * <i>navigation mode</i> as opposed to <i>edit mode</i>.
 */
public class NavigationMode extends EditMode {
    private int startX;
    private int startY;
    private double originX;
    private double originY;
    private Timer timer;
    private AutoScroller scroller;
    private PopupMode popup;
    private int verticalScrollBarPolicy;
    private int horizontalScrollBarPolicy;
    private Cursor savedCursor;
    private Cursor defaultCursor;
    private Cursor dragCursor;
    private boolean scrollingEnabled = true;

    /**
     * Instantiates a new <code>NavigationMode</code> with the specified
     * canvas.
     */
    public NavigationMode(ScrollableCanvas canvas) {
        super(canvas);
        // A left drag pans the view. A right press either shows the popup or starts a timer-driven
        // autoscroll.
        initialize();
    }

    /**
     * Instantiates a new <code>NavigationMode</code>.
     */
    public NavigationMode() {
        initialize();
    }

    /**
     * Initializes this mode with some defaults.
     */
    private void initialize() {
        setName("NAVIGATION_MODE");
        setDefaultCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setDragCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        // The scroller starts with no canvas and is bound by begin() on each right press or drag.
        scroller = new AutoScroller(null, 0.0, 0.0);
    }

    /**
     * Used to turn this mode on and off.
     */
    public void activate(boolean active) {
        super.activate(active);
        if (active) {
            // Saves the scroll bar policies and cursor so that deactivation can put back exactly
            // what was there before.
            verticalScrollBarPolicy = canvas.getVerticalScrollBarPolicy();
            horizontalScrollBarPolicy = canvas.getHorizontalScrollBarPolicy();
            savedCursor = canvas.getCursor();
            if (scrollingEnabled) {
                // Scroll bars are hidden only while mouse scrolling is enabled. The saved policies
                // are restored on deactivation either way.
                canvas.setScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            }
            canvas.setCursor(defaultCursor);
            canvas.updateView();
        } else {
            canvas.setScrollBarPolicy(verticalScrollBarPolicy, horizontalScrollBarPolicy);
            canvas.setCursor(savedCursor);
            canvas.updateView();
        }
    }

    /**
     * Returns whether mouse scrolling is performed.
     */
    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    /**
     * Sets whether or not mouse scrolling is performed.
     */
    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    /**
     * Returns the popup menu for this mode.
     */
    public PopupMode getPopup() {
        return popup;
    }

    /**
     * Sets the popup menu for this mode.
     */
    public void setPopup(PopupMode popup) {
        Logger.debug(this, "setting the popup");
        this.popup = popup;
    }

    /**
     * Implements panning.
     */
    public void mousePressedLeft(double x, double y) {
        // Stores the press position in screen pixels and the view point at press time. Dragging
        // offsets from these rather than from the previous event, so steps never accumulate error.
        startX = mouseX;
        startY = mouseY;
        Point2D point = canvas.getViewPoint();
        originX = point.getX();
        originY = point.getY();
        canvas.setCursor(dragCursor);
    }

    /**
     * Implements scrolling.
     */
    public void mousePressedRight(double x, double y) {
        // When a popup is set, a right press only shows it and no timer starts. The matching
        // release then does nothing.
        if (getPopup() != null) {
            showPopup(getPopup(), event, null, null);
        } else {
            startX = mouseX;
            startY = mouseY;
            scroller.begin(canvas, x, y);
            // Ticks every 20 ms. Coalescing merges queued ticks, so a slow scroll step does not
            // trigger a burst of catch-up calls.
            timer = new Timer(20, scroller);
            timer.setCoalesce(true);
            timer.setDelay(20);
            timer.setInitialDelay(20);
            timer.setRepeats(true);
            scroller.refresh();
            timer.start();
        }
    }

    /**
     * Stops scrolling when right mouse button is released.
     */
    public void mouseReleasedRight(double x, double y) {
        if (getPopup() == null) {
            // The null check makes a release without a timer-starting press a no-op.
            if (timer != null) {
                timer.stop();
                scroller.end();
                timer = null;
            }
        }
    }

    /**
     * Restores the default cursor.
     */
    public void mouseReleasedLeft(double x, double y) {
        canvas.setCursor(defaultCursor);
    }

    /**
     * Implements panning.
     */
    public void mouseDraggedLeft(double x, double y) {
        double dx = (mouseX - startX);
        double dy = (mouseY - startY);
        // The screen delta is divided by zoom to get view units. For example, dragging 100 px
        // right at zoom 2 moves the center 50 units left, so the content follows the cursor.
        canvas.setCenter(originX - dx / canvas.getZoom(), originY - dy / canvas.getZoom());
        canvas.updateView();
    }

    /**
     * Realize scrolling.
     */
    public void mouseDraggedRight(double x, double y) {
        if (scroller != null) {
            // Re-begins at the press point each time and passes the total offset since the press
            // in view units. For example, 40 px at zoom 4 is 10.
            scroller.begin(canvas, canvas.convertX(startX), canvas.convertY(startY));
            scroller.refresh();
            scroller.drag((mouseX - startX) / canvas.getZoom(), (mouseY - startY) / canvas.getZoom());
        }
    }
    
    /**
     * Returns the default <code>Cursor</code> instance.
     */
    public Cursor getDefaultCursor() {
        return defaultCursor;
    }

    /**
     * Sets the default <code>Cursor</code> instance.
     */
    public void setDefaultCursor(Cursor defaultCursor) {
        this.defaultCursor = defaultCursor;
    }

    /**
     * Returns the <code>Cursor</code> instance to use for dragging.
     */
    public Cursor getDragCursor() {
        return dragCursor;
    }

    /**
     * Sets the <code>Cursor</code> instance to use for dragging.
     */
    public void setDragCursor(Cursor dragCursor) {
        this.dragCursor = dragCursor;
    }

    /**
     * Returns the internally used <code>AutoScroller</code> instance.
     */
    public AutoScroller getScroller() {
        return scroller;
    }
}
