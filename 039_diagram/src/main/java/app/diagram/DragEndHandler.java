/*
 * When a drag-and-drop operation ends, clears the controller's dragged marker.
 */
package app.diagram;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndHandler extends DragSourceAdapter {
   DragEndHandler(DragController controller, Marker marker) {
      this.controller = controller;
      this.marker = marker;
   }

   public void dragDropEnd(DragSourceDropEvent e) {
      // The identity check leaves the dragged marker alone if it is no longer the one this handler
      // was created for.
      if(DragController.getDragged(this.controller) == this.marker) {
         DragController.setDragged(this.controller, (Marker)null);
         DragController.setDragged(this.controller, (Marker)null);
      }

   }

   private final Marker marker;
   private final DragController controller;
}
