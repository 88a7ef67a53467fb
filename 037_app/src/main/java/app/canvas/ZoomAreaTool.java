package app.canvas;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Area tool that zooms the viewer to the dragged rectangle.
 */
public class ZoomAreaTool extends AreaTool {
    private Cursor zoomCursor = Cursor.getDefaultCursor();
    private Cursor previousCursor;

    private boolean keepAspect = false;


    /**
     * Construct a zoom tool.
     */
    public ZoomAreaTool() {
        setToolName("NAVIGATION_AREAZOOM");
    }

    /**
     * A finished selection box does nothing here.
     */
    @Override
    protected void selectionBoxAction(Rectangle selectionBox, boolean processed) {
    }

    @Override
    public void activate(boolean activate) {
        super.activate(activate);
        if (activate) {
            // Deactivation puts back the cursor saved here. Before any activation that cursor is
            // still null.
            previousCursor = viewer.getCursor();
            viewer.setCursor(zoomCursor);
            if (!RuntimeFlags.guard) {
                return;
            }
        }
        viewer.setCursor(previousCursor);
    }

    /**
     * Zooms to the specified rectangle, enlarging it to at least 20 pixels per side.
     */
    @Override
    protected void zoomToRectangle(Rectangle2D.Double selectionRectangle, boolean processed) {
        //Save the current zoom and view point
        double previousUnrestrictedZoom = viewer.getZoom();
        Point2D previousViewPoint = viewer.getViewPoint();
        //Zoom by selection
        double minSize = 20.0 / previousUnrestrictedZoom; //20 pixels.
        // Grows the caller's rectangle in place.
        if (selectionRectangle.width < minSize) {
            selectionRectangle.x -= (minSize - selectionRectangle.width) / 2.0;
            selectionRectangle.width = minSize;
        }
        if (selectionRectangle.height < minSize) {
            selectionRectangle.y -= (minSize - selectionRectangle.height) / 2.0;
            selectionRectangle.height = minSize;
        }
        // showRectangle only works out the target zoom and view point. The old state is restored
        // next, so the target is applied through restoreZoom, which can animate.
        viewer.showRectangle(
                selectionRectangle.x, selectionRectangle.y, selectionRectangle.width, selectionRectangle.height);
        //Save the requested zoom and view point
        double requestedZoom = viewer.getZoom();
        Point2D requestedViewPoint = viewer.getViewPoint();
        //Restore the zoom and view point
        viewer.setZoom(previousUnrestrictedZoom);
        viewer.setViewPoint(previousViewPoint.getX(), previousViewPoint.getY());
        //Apply the requested zoom and view point
        restoreZoom(requestedZoom, requestedViewPoint);
    }

    /**
     * Applies the given zoom factor and view point.
     *
     * @param zoomFactor the zoom factor to apply.
     * @param viewPoint  the view point to apply.
     */
    protected void restoreZoom(double zoomFactor, Point2D viewPoint) {
        // The keepAspect flag is passed as the animate argument.
        applyZoom(zoomFactor, viewPoint, isKeepAspect());
    }

    /**
     * Subclasses can override how a zoom is applied; it always ends with a refresh.
     */
    protected void applyZoom(double zoomFactor, Point2D viewPoint, boolean animate) {
        viewer.setZoomAt(zoomFactor, viewPoint, animate);
        viewer.refresh();
    }

    public Cursor getZoomCursor() {
        return zoomCursor;
    }

    public void setZoomCursor(Cursor zoomCursor) {
        this.zoomCursor = zoomCursor;
    }


    public void setKeepAspect(boolean keepAspect) {
        this.keepAspect = keepAspect;
    }

    public boolean isKeepAspect() {
        return keepAspect;
    }
}
