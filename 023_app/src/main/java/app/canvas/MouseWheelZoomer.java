/*
 * Zooms a canvas from mouse-wheel events on its canvas component; attach and detach add and remove
 * the listener. Each event changes the zoom by one fixed step and clamps it to the minimum and
 * maximum scale, and optionally to a scale that fits the content. The view is then re-centred
 * either on the old centre or around the world point under the mouse, the world rectangle is
 * fitted to the content, and the canvas is refreshed. While animating is on, an indicator run is
 * shown at the mouse, driven by a state object and player that are created on first use.
 */
package app.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import app.anim.AnimationPlayer;

public
class MouseWheelZoomer implements MouseWheelListener
{
    private boolean inverted = false;
    private boolean enabled;
    private double minScale;
    private double maxScale;
    private boolean animating;
    private boolean clampToView = false;
    private Color indicatorColor;
    
    /**
     * Holds the latest wheel event. scheduleZoomAnimation and drawWheelIndicator read its source,
     * position and rotation, so drawing the indicator needs at least one event first.
     */
    protected MouseWheelEvent lastEvent;
    
    
    public MouseWheelZoomer()
    {
        inverted = false;
        enabled = true;
        // Double.MIN_VALUE is the smallest positive double, so by default the scale is only kept
        // above zero.
        minScale = Double.MIN_VALUE;
        maxScale = Double.MAX_VALUE;
        animating = false;
        
        setIndicatorColor(new Color(60, 60, 60));
    }

    public void attach(Canvas canvas)
    {
        canvas.getCanvasComponent().addMouseWheelListener(this);
    }

    public void detach(Canvas canvas)
    {
        canvas.getCanvasComponent().removeMouseWheelListener(this);
    }
    
    
    /**
      *  Does the zoomer clamp zoom adjustments to fit graph in view if possible?
      */
    public void setClampToView(boolean clamps) {
        clampToView = clamps;
    }
    
    
    public boolean isClampToView() {
        return clampToView;
    }

    private WheelIndicatorAnimation pendingState;
    private boolean pendingFlag = false;
    private AnimationPlayer animation;
    
    
    public void mouseWheelMoved(MouseWheelEvent e) {
        boolean __f = Settings.debugFlag;
        
        lastEvent = e;
        Object source = e.getSource();
        if (source instanceof CanvasComponent) {
            final CanvasComponent canvas = 
                (CanvasComponent) source;
            Canvas
               parent = (Canvas) canvas.getParent();
            
            double xGr, yGr;
            
            // The world point under the mouse is taken before the zoom changes, so it can be
            // compared with the point under the same pixel afterwards.
            xGr = canvas.toWorldX(e.getX()); yGr = canvas.toWorldY(e.getY());
            double oldScale = canvas.getZoom();

            int unitsToZoom = 0;
            
            // Block scrolls count wheel clicks and unit scrolls count units to scroll. Any other
            // scroll type leaves the count at zero, and the event then does nothing.
            if (e.getScrollType() ==
               MouseWheelEvent.WHEEL_BLOCK_SCROLL
            ) {
                unitsToZoom = e.getWheelRotation();
            }
            else if (e.getScrollType() ==
               MouseWheelEvent.WHEEL_UNIT_SCROLL
            ) {
                unitsToZoom = e.getUnitsToScroll();
            }
			
            if (unitsToZoom != 0) {
                Point2D p = canvas.getCenter();
                double newScale = scaleFor(oldScale, unitsToZoom);
                // The bounds apply after the step. With maxScale 4, a step from 3.5 up to 4.375 is
                // cut to 4.
                newScale = Math.min(getMaxScale(), newScale);
                newScale = Math.max(getMinScale(), newScale);

                if (isClampToView()) {
                    Rectangle allLocus = parent.getContent().getBoundingBox();

                    Dimension size = parent.getViewSize();
                    double allWidth = allLocus.width * newScale, allHeight = allLocus.height * newScale;
                    double bestWidth = Math.max(10, size.width-10), bestHeight = Math.max(10, size.height-10);

                    // This applies only to steps with positive units, which zoom out unless
                    // inverted. If the content at the new scale fits inside the view less a 10
                    // pixel margin, the scale is raised to the largest scale that still fits.
                    // Example: content 400 by 200 in an 810 by 410 view gives a best size of 800
                    // by 400; a new scale of 1.5 gives 600 by 300, which fits, so the scale
                    // becomes min(2, 2) = 2. This check runs after the min and max clamp.
                    if (unitsToZoom > 0 && bestWidth > allWidth && bestHeight > allHeight) {
                        newScale = Math.min(bestWidth / allLocus.width, bestHeight / allLocus.height);
                    }
                }
                
                if (newScale != oldScale) {
                    parent.setZoom (newScale);
                    // Without Ctrl, and while the zoomer is enabled, the view keeps its old centre
                    // and so zooms about the middle; with Settings.debugFlag it then also shifts
                    // to hold the mouse point. Holding Ctrl, or disabling the zoomer, takes the
                    // other branch. The enabled flag only picks the branch and does not stop the
                    // zoom.
                    if (isZoomEvent (e)) {
                        parent.setCenter (p.getX(), p.getY());
                        if (__f) {
                            double xNew = canvas.toWorldX(e.getX()), yNew = canvas.toWorldY(e.getY());
                            parent.setCenter (p.getX() + xGr - xNew,
                                 p.getY() + yGr - yNew
                            );
                        }
                    }
                    else {
                        // keep the world point under the mouse in place
                        double xNew = canvas.toWorldX(e.getX()), yNew = canvas.toWorldY(e.getY());
                        // Example: the mouse was over world x 100, and after zooming the same
                        // pixel maps to 90, so the centre moves by +10 and 100 is back under the
                        // mouse.
                        parent.setCenter (p.getX() + xGr - xNew,
                             p.getY() + yGr - yNew
                        );
                    }
                    zoomToFit(parent);
                    parent.updateView();

                    if (isAnimating()) {
                        scheduleZoomAnimation(unitsToZoom, oldScale, newScale);
                    }
                }
            }
        }
    }
    
    
    /**
     * The size of the units is ignored; only their sign counts. Starting from 2, positive units
     * give 1.6 and negative units give 2.5, and inversion flips the sign first.
     */
    protected double scaleFor(double oldScale, int unitsToScroll) {
        /*
          Changes the scale by a fixed factor of 1.25 per event;
          the sign of the units picks the direction.
        */
        if (unitsToScroll == 0) return oldScale;
        if (inverted) unitsToScroll *= -1;
        return
           (unitsToScroll > 0 ? oldScale / 1.25 : oldScale * 1.25);
    }
    
    
    /**
     * Content at 0,0 sized 300 by 200 gives a world rectangle at -20,-20 sized 340 by 240.
     */
    protected void zoomToFit(Canvas canvas) {
        Rectangle locus =
           canvas.getContent().getBoundingBox();
        canvas.setWorldRect (
            locus.x - 20, locus.y - 20,
            locus.width + 40, locus.height + 40
        );
    }
    
    
    protected boolean isZoomEvent(MouseWheelEvent e) {
        return
           isEnabled() &&
           (e.getModifiers() & InputEvent.CTRL_MASK) == 0;
    }
    
    
    public boolean isEnabled() {
        return enabled;
    }
    
    
    public void setEnabled(boolean value) {
        this.enabled = value;
    }
    
    
    public double getMaxScale() {
        return maxScale;
    }
    
    
    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }
    
    
    public double getMinScale() {
        return minScale;
    }
    
    
    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }
    
    
    public boolean isInverted() {
        return inverted;
    }
    
    
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
    
    
    /**
     * wheelRotation receives the zoom units from mouseWheelMoved, and a positive value marks the
     * indicator as outgoing. The method returns at once until an event from a CanvasComponent has
     * been seen.
     */
    void scheduleZoomAnimation(
        double wheelRotation, double oldScale, double newScale
    ) {
        if (   lastEvent == null ||
            !(lastEvent.getSource() instanceof CanvasComponent)
        ) return;
        
        Canvas
           canvas = (Canvas) ((CanvasComponent) lastEvent.getSource()).getParent();
        
        // The indicator state and the player are built once and then reused. The player reports to
        // a WheelAnimationListener for this zoomer and to the canvas. Setting pendingState to null
        // through setPendingState makes the next call build a fresh pair.
        if (pendingState == null) {
            pendingState = new WheelIndicatorAnimation (this, canvas, true);
            
            animation = new AnimationPlayer (false);
            animation.addListener (new WheelAnimationListener (this));
            animation.addListener (canvas);
        }
        
        // While pendingFlag is set, wheel events still zoom but start no new indicator run. Apart
        // from its initial value, the flag is changed only through setPendingFlag.
        if (!pendingFlag) {
            pendingState.outgoing = wheelRotation > 0;
            pendingState.x = lastEvent.getX();
            pendingState.y = lastEvent.getY();
            
            animation.animate (pendingState);
        }
    }
    
    public void setAnimating(boolean isAnimating) {
        this.animating = isAnimating;
    }
    
    
    public boolean isAnimating() {
        return animating;
    }
    
    
    protected void drawWheelIndicator(Graphics2D g2, int x, int y, int width, int height, double pertain, MouseWheelEvent e) {
        final boolean __f = Settings.debugFlag;
        
        // Alpha falls linearly with pertain: 0 gives 255, 0.5 gives 153, and 1 still gives 51.
        final Color color = new Color(
            getIndicatorColor().getRed(), getIndicatorColor().getGreen(), getIndicatorColor().getBlue(),
            (int) (255 * (1 - 0.8 * pertain))
        );
        final int radius = 15;

        g2.setStroke(Strokes.DEFAULT);
        g2.setColor(color);
        
        // The direction is read from lastEvent, not from e. One curve is drawn in the top-left
        // corner and mirrored into the other three, each copy shifted by one pixel. Negative
        // rotation bends the curve toward the corner, and any other rotation bends it toward the
        // inside. Unless Settings.debugFlag is set, negative rotation draws only the first shape.
        if (lastEvent.getWheelRotation() < 0) {
            final GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
            path.moveTo(x, y + radius);
            path.curveTo(x, y, x, y, x + radius, y);
            g2.draw(path);

            AffineTransform transform = AffineTransform.getScaleInstance(-1, 1);
            transform.translate(-2 * x - width, 1);
            g2.draw(transform.createTransformedShape(path));

            transform = AffineTransform.getScaleInstance(1, -1);
            transform.translate(1, -2 * y - height);
            g2.draw(transform.createTransformedShape(path));

            transform = AffineTransform.getScaleInstance(-1, -1);
            transform.translate(-2 * x - width, -2 * y - height);
            g2.draw(transform.createTransformedShape(path));
            if (!__f) return;
        }
        final GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
        path.moveTo(x, y + radius);
        path.curveTo(x + radius, y + radius, x + radius, y + radius, x + radius, y);
        g2.draw(path);

        AffineTransform transform = AffineTransform.getScaleInstance(-1, 1);
        transform.translate(-2 * x - width, 1);
        g2.draw(transform.createTransformedShape(path));

        transform = AffineTransform.getScaleInstance(1, -1);
        transform.translate(1, -2 * y - height);
        g2.draw(transform.createTransformedShape(path));

        transform = AffineTransform.getScaleInstance(-1, -1);
        transform.translate(-2 * x - width, -2 * y - height);
        g2.draw(transform.createTransformedShape(path));
    }
    
    
    public void setIndicatorColor(Color indicatorColor) {
        this.indicatorColor = indicatorColor;
    }
    
    
    public Color getIndicatorColor() {
        return indicatorColor;
    }
    
    
    /**
     * Both static setters return the value they store.
     */
    static boolean setPendingFlag(MouseWheelZoomer zoomer, boolean pendingFlag) {
        zoomer.pendingFlag = pendingFlag;
        return pendingFlag;
    }
    
    
    static WheelIndicatorAnimation setPendingState(MouseWheelZoomer zoomer, WheelIndicatorAnimation pendingState) {
        zoomer.pendingState = pendingState;
        return pendingState;
    }
}
