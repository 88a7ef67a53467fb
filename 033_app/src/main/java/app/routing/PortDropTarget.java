/*
 * Drop target for port data. Drags are never rejected outright. Drags and drops are accepted only
 * when PortDropHandler finds its data flavor on the event, and dropped data is read through the
 * handler.
 */
package app.routing;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

final class PortDropTarget extends DropTargetBase {

  private final PortDropHandler handler;


  private PortDropTarget(PortDropHandler handler) {
    this.handler = handler;
  }


  public boolean rejectDrag(DropTargetDragEvent ddte) {
    return false;
  }


  public boolean acceptDrag(DropTargetDragEvent ddte) {
    return PortDropHandler.isAcceptable(ddte,
        PortDropHandler.dataFlavor());
  }


  public boolean acceptDrop(DropTargetDropEvent ddte) {
    return PortDropHandler.isAcceptable(ddte,
        PortDropHandler.dataFlavor());
  }


  protected Object transferData(Transferable transfer) {
    return this.handler.readData(transfer);
  }


  /* synthetic */ PortDropTarget(PortDropHandler handler, DropHandlerTag x0) {
    this(handler);
  }

}
