package app.graph;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;

/**
 * <p>
 * Zooms the view of a {@link ViewManager} with the mouse wheel, keeping the
 * model point under the mouse in place.
 * </p>
 * <p>
 * Only wheel events on a {@link ViewCanvas} are handled, and only if the
 * canvas' parent {@link ZoomableView} has the client property
 * "Overview.AllowZooming" set to {@link Boolean#TRUE}.
 * </p>
 */
class ZoomWheelListener implements MouseWheelListener {
  /** The managed view. */
  ViewManager view;

  /** Keeps the view and registers this listener on its canvas. */
  public ZoomWheelListener(final ViewManager view) {
    this.view = view;
    // Every instance registers itself once, so constructing two adds two listeners to the canvas.
    view.getCanvas().addMouseWheelListener(this);
  }

  /** Zooms the displayed view in or out depending on the wheel direction. */
  public void mouseWheelMoved(final MouseWheelEvent evt) {
    // The zoom is applied to the view's zoomable, while the permission is read from the canvas's
    // parent.
    final ZoomableView zoomable = view.zoomable;
    final Object source = evt.getSource();
    if (source instanceof ViewCanvas) {
      final ViewCanvas cv = (ViewCanvas) source;
      // If the parent is not a ZoomableView, this throws ClassCastException.
      final ZoomableView cp = (ZoomableView) cv.getParent();
      if (Boolean.TRUE.equals(cp.getClientProperty("Overview.AllowZooming"))) {
        final double mouseX = cv.toModelX((double) evt.getX());
        final double mouseY = cv.toModelY(evt.getY());
        final double zoom = zoomable.getZoom();
        int unitsToScroll = 0;
        if (evt.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
          unitsToScroll = evt.getWheelRotation();
        } else if (evt.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
          unitsToScroll = evt.getUnitsToScroll();
        }
        // Only the sign is used. Each event zooms by one step of 1.25, however many units it
        // carries.
        if (unitsToScroll != 0) {
          final Point2D center = zoomable.getCenter();
          if (unitsToScroll > 0) {
            // A positive rotation zooms out. For example, zoom 1.0 becomes 0.8, while the other
            // branch turns it into 1.25.
            zoomable.setZoom(zoom / 1.25);
          } else {
            zoomable.setZoom(zoom * 1.25);
          }
          // The same pixel is mapped again after zooming. Shifting the center by the difference
          // puts the original model point back under the mouse.
          final double newMouseX = cv.toModelX((double) evt.getX());
          final double newMouseY = cv.toModelY(evt.getY());
          zoomable.moveBy(center.getX() + mouseX - newMouseX,
              center.getY() + mouseY - newMouseY);
          view.updateZoomable(zoomable);
          zoomable.refresh();
        }
      }
    }
  }
}
