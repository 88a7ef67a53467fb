package app.print;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Implements interactive zooming by selecting an area with the mouse.
 */
public class AreaZoomMode extends InputMode {

  /** Cursor to restore when area zoom mode is deactivated */
  private Cursor previousCursor;

  /** Cursor to show when area zoom mode is activated */
  private Cursor areaCursor = Cursor.getDefaultCursor();

  /** flag passed on to the canvas when zooming */
  private boolean areaZoomEnabled = false;

  /**
   * Creates a new instance.
   */
  public AreaZoomMode() {
    setName("NAVIGATION_AREAZOOM");
  }

  /**
   * Does nothing.
   */
  protected void selectionBoxAction(
      Rectangle selectionBox,
      boolean leftButton) {
  }

  /**
   * Changes the cursor.
   * Overrides <code>InputMode.activate</code>.
   */
  public void activate(boolean turnOn) {
    super.activate(turnOn);

    if (turnOn) {
      // The cursor is captured on every activation. Deactivating without an earlier activation
      // passes null, which makes the canvas inherit its parent's cursor.
      previousCursor = canvas.getCursor();
      canvas.setCursor(areaCursor);
    } else {
      canvas.setCursor(previousCursor);
    }
  }

  /**
   * Zoom area of current view to given area.
   * @param area the area (rectangle) which should be visible in the new viewport.
   * @param leftButton not used.
   */
  protected void zoomToArea(
      Rectangle2D.Double area,
      boolean leftButton) {
    double oldZoom = canvas.getZoom();

    //we want at least 20 x 20 pixel to be visible
    final double MIN_SIZE = 20.0 / oldZoom;

    //enlarge the area to at least MIN_SIZE x MIN_SIZE, keeping it centered
    if (area.width < MIN_SIZE) {
      // The caller's rectangle is changed in place. Example: width 4 and MIN_SIZE 10 move x left
      // by 3 and set width 10, so the center stays put.
      area.x -= (MIN_SIZE - area.width) / 2;
      area.width = MIN_SIZE;
    }
    if (area.height < MIN_SIZE) {
      area.y -= (MIN_SIZE - area.height) / 2;
      area.height = MIN_SIZE;
    }

    Point2D oldCenter = canvas.getCenter();

    // setViewRect is only used to compute the target zoom and center. Both are read back and then
    // undone.
    canvas.setViewRect(
        area.x,
        area.y,
        area.width,
        area.height);

    double newZoom = canvas.getZoom();
    Point2D newCenter = canvas.getCenter();

    //restore the old viewport and zoom to the new focus
    canvas.setZoom(oldZoom);
    // The old view is restored so that zoomAround starts from the state the user saw.
    canvas.setCenter(oldCenter.getX(), oldCenter.getY());

    zoomAt(
        newZoom,
        newCenter);
  }

  /**
   * Zoom the view around a new focus.
   * @param zoom the new zoom factor.
   * @param focus the new center of the current view.
   */
  protected void zoomAt(double zoom, Point2D focus) {
    // The flag passed on is the areaZoomEnabled property, not the button that made the selection.
    boolean leftButton = isAreaZoomEnabled();
    applyZoom(zoom, focus, leftButton);
  }

  /**
   * Use the canvas to zoom around focus and repaint it.
   *
   * @param zoom the new zoom factor.
   * @param focus the new center of the current view.
   * @param leftButton the areaZoomEnabled flag passed on to the canvas.
   */
  protected void applyZoom(double zoom, Point2D focus, boolean leftButton) {
    canvas.zoomAround(zoom, focus, leftButton);
    canvas.repaintView();
  }

  /**
   *  Gets the cursor used for zoom mode.
   * @return the cursor.
   */
  public Cursor getAreaCursor() {
    return areaCursor;
  }

  /**
   *  Sets the cursor for use with zoom mode.
   * @param areaCursor The areaCursor to set
   */
  public void setAreaCursor(Cursor areaCursor) {
    this.areaCursor = areaCursor;
  }

  /** Sets the areaZoomEnabled property to true or false. */
  public void setAreaZoomEnabled(boolean state) {
    areaZoomEnabled = state;
  }

  /** Returns the areaZoomEnabled property value. */
  public boolean isAreaZoomEnabled() {
    return areaZoomEnabled;
  }

}
