/*
 * Zooms the owner's panel with the mouse wheel while keeping the point under the pointer fixed,
 * and registers itself on the owner's canvas when constructed. Only events from an OverviewCanvas
 * whose parent panel has the client property Overview.AllowZooming set to Boolean.TRUE are
 * handled.
 */
package app.overview;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;

class WheelZoomListener
  implements MouseWheelListener
{
  OverviewOwner owner;

  public WheelZoomListener(OverviewOwner owner)
  {
    this.owner = owner;
    owner.getCanvas().addMouseWheelListener(this);
  }

  public void mouseWheelMoved(MouseWheelEvent event) {
    boolean debug = Settings.debug;
    OverviewPanel panel = this.owner.panel;
    Object source = event.getSource();
    if ((source instanceof OverviewCanvas))
    {
      OverviewCanvas canvas = (OverviewCanvas)source;
      OverviewPanel parent = (OverviewPanel)canvas.getParent();

      if (Boolean.TRUE.equals(parent.getClientProperty("Overview.AllowZooming")))
      {
        double worldX = canvas.toWorldX(event.getX());
        double worldY = canvas.toWorldY(event.getY());
        double zoom = panel.getZoom();
        int i = 0;

        // Scroll type 1 is block scrolling and 0 is unit scrolling (the MouseWheelEvent
        // constants); for any other type i stays 0 and the view is left as it is.
        if (event.getScrollType() == 1) {
          i = event.getWheelRotation();
        }
        else if (event.getScrollType() == 0)
        {
          i = event.getUnitsToScroll();
        }if (i != 0)
        {
          Point2D center = panel.getCenter();
          // Only the sign counts, not the number of notches: a positive value divides the zoom by
          // 1.25 and a negative one multiplies it, so zoom 2 becomes 1.6 or 2.5.
          if (i > 0) {
            panel.setZoom(zoom / 1.25D);

            if (debug)
              panel.setZoom(zoom / 1.25D);
          }
          else {
            panel.setZoom(zoom * 1.25D);
          }
          // Shift the view so the point under the mouse stays in place.
          double newWorldX = canvas.toWorldX(event.getX());
          double newWorldY = canvas.toWorldY(event.getY());
          panel.setCenter(center.getX() + worldX - newWorldX, center.getY() + worldY - newWorldY);

          this.owner.syncView(panel);
          panel.refresh();
        }
      }
    }
  }
}
