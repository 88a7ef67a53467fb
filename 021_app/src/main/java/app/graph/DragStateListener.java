package app.graph;

import B.event.StateEvent;
import B.event.StateListener;

class DragStateListener implements StateListener {
  private final DragSupport owner;

  DragStateListener(final DragSupport owner) {
    this.owner = owner;
  }

  /** Event type 3 sets the owner's dragging flag, type 4 clears it. */
  public void stateChanged(final StateEvent evt) {
    // Any other event type leaves the dragging flag unchanged.
    if (evt.getType() == 3) {
      DragSupport.setDragging(owner, true);
    }
    if (evt.getType() == 4) {
      DragSupport.setDragging(owner, false);
    }
  }
}
