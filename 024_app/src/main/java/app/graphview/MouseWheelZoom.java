/*
 * Zooms a GraphView in response to mouse wheel events on its canvas. mouseWheelMoved turns wheel
 * movement into a zoom step through computeZoom, clamps it to the min and max zoom, and can cap
 * zooming out so the graph still fits the view. It then recenters the view and pads the world
 * rect. When smooth is on, it also starts a ZoomAnimation that reads lastEvent, which drawZoomIcon
 * uses as well.
 */
package app.graphview;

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

public class MouseWheelZoom implements MouseWheelListener {
  private boolean panning = false;
  private Color iconColor;
  /**
   * Set by every wheel event before the source check; startZoomAnimation and drawZoomIcon read it.
   */
  protected MouseWheelEvent lastEvent;
  private ZoomAnimation animation;
  /**
   * While true, startZoomAnimation leaves a running animation alone.
   */
  private boolean animating = false;
  private app.animation.AnimationPlayer animator;
  private boolean invertZoom;
  private boolean zoomEnabled;
  private double minZoom;
  private double maxZoom;
  private boolean smooth;

  public MouseWheelZoom() {
    invertZoom = false;
    zoomEnabled = true;
    // Double.MIN_VALUE is the smallest positive double, so by default zoom only has to stay above
    // zero.
    minZoom = Double.MIN_VALUE;
    maxZoom = Double.MAX_VALUE;
    smooth = false;
    setIconColor(new Color(60,60,60));
  }

  /**
   * Events are only acted on when their source is a ViewCanvas; its parent is then cast to
   * GraphView.
   */
  public void attach(GraphView pres) {
    pres.getCanvasComponent().addMouseWheelListener(this);
  }

  public void detach(GraphView pres) {
    pres.getCanvasComponent().removeMouseWheelListener(this);
  }

  public void setPanning(boolean panning) {
    this.panning = panning;
  }

  public boolean isPanning() {
    return panning;
  }

  /**
   * Handles a mouse wheel event. This is an implementation of the MouseWheelListener interface
   * from AWT.
   *
   * @param evt The event that occured.
   */
  public void mouseWheelMoved (MouseWheelEvent evt) {
    lastEvent = evt;
    Object source = evt.getSource();
    if (source instanceof ViewCanvas) {
      ViewCanvas renderer = (ViewCanvas)source;
      GraphView pres = (GraphView)renderer.getParent();
      // World position under the cursor before zooming, used to keep that point under the cursor
      // afterwards.
      double oldRelX = renderer.toWorldX(evt.getX());
      double oldRelY = renderer.toWorldY((double) evt.getY());
      double zoom = renderer.getZoom();
      int mWheelMvt = 0;
      // Block scrolls count wheel clicks, and unit scrolls use getUnitsToScroll, which scales the
      // clicks by the scroll amount; other scroll types leave 0, so nothing happens.
      if (evt.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL)
        mWheelMvt = evt.getWheelRotation();
      else if (evt.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
        mWheelMvt = evt.getUnitsToScroll();
      if (mWheelMvt != 0) {
        Point2D centerPoint = renderer.getCenter();
        double newZoom = computeZoom(zoom, mWheelMvt);
        // Max is applied before min, so if min exceeds max, min wins.
        newZoom = Math.min(newZoom, getMaxZoom());
        newZoom = Math.max(newZoom, getMinZoom());
        double centerDrawingX = centerPoint.getX();
        double centerDrawingY = centerPoint.getY();
        // when zooming out, stop at the zoom that fits the graph into the display area
        if (isPanning()) {
          Rectangle itemBounds = pres.getGraph().getBoundingBox();
          Dimension screenBounds = pres.getViewSize();
          double roomX = itemBounds.width*newZoom;
          double roomY = itemBounds.height*newZoom;
          double maxX = Math.max(10, screenBounds.width-10);
          double maxY = Math.max(10, screenBounds.height-10);
          // Uses the raw wheel sign, without computeZoom's inversion. If the scaled graph is
          // smaller than the view less 10 on both axes, zoom becomes the largest that fits, e.g. a
          // 500x300 graph in an 810x410 view gives min(800/500, 400/300) = 1.333. This comes after
          // clamping, so it is not clamped again.
          if (mWheelMvt > 0) {
            boolean xBigger = maxX > roomX;
            boolean yBigger = maxY > roomY;
            if (xBigger && yBigger) {
              newZoom = zoom;
              newZoom = Math.min(maxX/itemBounds.width, maxY/itemBounds.height);
            }
          }
        }
        // If clamping left the zoom unchanged, there is no recentering, padding or animation.
        if (newZoom != zoom) {
          pres.setZoom(newZoom);
          // With zoom enabled and Ctrl not held, the old center is kept; otherwise the cursor is
          // read again at the new zoom and the view shifts by the difference, e.g. center 50, old
          // cursor x 100, new cursor x 80, giving a new center of 70.
          if (isPanEvent(evt)) {
            pres.setCenter(centerPoint.getX(), centerPoint.getY());
          } else {
            double newX = renderer.toWorldX(evt.getX());
            double newY = renderer.toWorldY((double) evt.getY());
            pres.setCenter(centerDrawingX + oldRelX - newX,
                centerDrawingY + oldRelY - newY);
          }
          padView(pres);
          pres.updateView();
          if (isSmooth()) {
            startZoomAnimation(mWheelMvt, zoom, newZoom);
          }
        }
      }
    }
  }


  /**
   * Only the sign of the movement counts: positive divides by 1.25 and negative multiplies, e.g.
   * zoom 2.0 with movement 3 gives 1.6, or 2.5 when inverted.
   */
  protected double computeZoom(double oldZoom, int mWheelMvt) {
    double result = oldZoom;
    if (mWheelMvt != 0) {
      if (invertZoom)
        mWheelMvt = mWheelMvt * -1;
      result = mWheelMvt > 0 ? oldZoom / 1.25 : oldZoom * 1.25;
    }
    return result;
  }

  /**
   * Grows the graph bounds by 20 on each side and truncates to int, e.g. (10, 10, 100, 50) becomes
   * (-10, -10, 140, 90).
   */
  protected void padView(GraphView pres) {
    Rectangle viewBounds = pres.getGraph().getBoundingBox();
    // pad the graph bounds by 20 on every side
    double pad = 20;
    pres.setWorldRect((int) (viewBounds.getX() - pad),
        (int) (viewBounds.getY() - pad),
        (int) (viewBounds.getWidth() + 2*pad),
        (int) (viewBounds.getHeight() + 2*pad));
  }

  protected boolean isPanEvent(MouseWheelEvent evt) {
    // The modifier test uses the older getModifiers mask with CTRL_MASK.
    return isZoomEnabled() && ((evt.getModifiers() & InputEvent.CTRL_MASK) == 0);
  }

  public boolean isZoomEnabled() {
    return zoomEnabled;
  }

  public void setZoomEnabled(boolean zoomEnabled) {
    this.zoomEnabled = zoomEnabled;
  }

  public double getMaxZoom() {
    return maxZoom;
  }

  public void setMaxZoom(double maxZoom) {
    this.maxZoom = maxZoom;
  }

  public double getMinZoom() {
    return minZoom;
  }

  public void setMinZoom(double minZoom) {
    this.minZoom = minZoom;
  }

  public boolean isInverted() {
    return invertZoom;
  }

  public void setInverted(boolean inverted) {
    this.invertZoom = inverted;
  }

  /**
   * The first call creates the animation and player, bound to the view from lastEvent; later calls
   * reuse them. When not animating, it sets the direction and mouse point, then starts playback.
   */
  void startZoomAnimation(double mWheelMvt, double oldZoom, double newZoom) {
    if (lastEvent != null && lastEvent.getSource() instanceof ViewCanvas) {
      ViewCanvas renderer = (ViewCanvas)lastEvent.getSource();
      GraphView pres = (GraphView)renderer.getParent();
      if (animation == null) {
        animation = new ZoomAnimation (this, pres, true);
        animator = new app.animation.AnimationPlayer(false);
        animator.addAnimationListener(
            new ZoomAnimationListener(this));
        animator.addView(pres);
      }
      if (!animating) {
        animation.zoomOut = mWheelMvt > 0;
        animation.mouseX = lastEvent.getX();
        animation.mouseY = lastEvent.getY();
        animator.animate(animation);
      }
    }
  }
  public void setSmooth(boolean smooth) {
    this.smooth = smooth;
  }

  public boolean isSmooth() {
    return smooth;
  }
  protected void drawZoomIcon(Graphics2D g2d, int x, int y, int w, int h, double opacity, MouseWheelEvent lastEvent) {
    // Opacity 0 gives alpha 255, and opacity 1 gives 255 times 0.2, which is 51.
    int alpha = (int)(255*(1-0.8*opacity));
    Color color = new Color(
        getIconColor().getRed(),
        getIconColor().getGreen(),
        getIconColor().getBlue(),
        alpha);
    g2d.setStroke(Strokes.ICON);
    g2d.setColor(color);
    int size = 15;
    // The direction comes from the lastEvent field, not the parameter. Each branch draws one
    // 15-pixel corner arc at the top-left, then mirrors it across the box's centre lines into the
    // other three corners.
    if (this.lastEvent.getWheelRotation() < 0) {
      GeneralPath frame = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
      frame.moveTo(x, y+size);
      frame.curveTo(x, y, x, y, x+size, y);
      g2d.draw(frame);
      AffineTransform transform = AffineTransform.getScaleInstance(-1,1);
      transform.translate(-2*x-w, 1);
      g2d.draw(transform.createTransformedShape(frame));
      transform = AffineTransform.getScaleInstance(1,-1);
      transform.translate(1, -2*y-h);
      g2d.draw(transform.createTransformedShape(frame));
      transform = AffineTransform.getScaleInstance(-1,-1);
      transform.translate(-2*x-w, -2*y-h);
      g2d.draw(transform.createTransformedShape(frame));
    } else {
      GeneralPath frame = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
      frame.moveTo(x, y+size);
      frame.curveTo(x+size, y+size, x+size, y+size, x+size, y);
      g2d.draw(frame);
      AffineTransform transform = AffineTransform.getScaleInstance(-1,1);
      transform.translate(-2*x-w, 1);
      g2d.draw(transform.createTransformedShape(frame));
      transform = AffineTransform.getScaleInstance(1,-1);
      transform.translate(1, -2*y-h);
      g2d.draw(transform.createTransformedShape(frame));
      transform = AffineTransform.getScaleInstance(-1,-1);
      transform.translate(-2*x-w, -2*y-h);
      g2d.draw(transform.createTransformedShape(frame));
    }
  }
  public void setIconColor(Color iconColor) {
    this.iconColor = iconColor;
  }
  public Color getIconColor() {
    return iconColor;
  }
}
