package app.print;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

/**
 * DragSourceListener which clears the controller's active realizer when the
 * drag has ended.
 */
class DragEndListener extends DragSourceAdapter {
  private final DragRealizer realizer;
  private final DragController controller;

  /**
   * Creates a new DragEndListener object.
   *
   * @param controller controller to announce the end of drag.
   * @param realizer   originating realizer.
   */
  DragEndListener(final DragController controller, final DragRealizer realizer) {
    this.controller = controller;
    this.realizer = realizer;
  }

  public void dragDropEnd(final DragSourceDropEvent event) {
    // remove the originating realizer from the drag
    if (DragController.activeRealizer(controller) == realizer) {
      DragController.setActiveRealizer(controller, null);
      DragController.setActiveRealizer(controller, null);
    }
  }

}
