/*
 * Drop target for an editor view. While a drag is under way with feedback turned on, it highlights
 * the node under the cursor with a NodeHighlight drawable that a HighlightRepainter repaints. If
 * the view's current mode is a NodeSelection, a node is highlighted only when that mode accepts it
 * as a source node. Drags that the controller's drop support cannot import are rejected. On drop,
 * the cursor location is turned into world coordinates and the controller is asked to place the
 * transferred realizer there.
 */
package app.graph.edit;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import app.graph.GraphNode;

class GraphDropTargetListener implements DropTargetListener
{
  private final DragController2 controller;
  private final EditorView view;
  /**
   * The NodeSelection mode captured at dragEnter. It is null when the mode is something else, and
   * it is cleared on exit and on drop.
   */
  private NodeSelection target;
  private final HighlightRepainter snapper;
  private final NodeHighlight feedback;
  
  public GraphDropTargetListener(DragController2 controller, EditorView view)
  {
    this.controller = controller;
    this.view = view;
    snapper = new HighlightRepainter(view);
    feedback = new NodeHighlight(this);
    snapper.setHighlight(feedback);
  }
  
  public void dragEnter(DropTargetDragEvent dtde)
  {
    if (controller.isFeedbackEnabled()) {
      // Removing the drawable before adding it keeps repeated enters from adding it twice.
      view.removeDrawable(feedback);
      view.addDrawable(feedback);
      
      ModeHolder holder = controller.getModeHolder(view);
      if (holder != null) {
        ViewMode selection = holder.getMode();
        if ((selection instanceof NodeSelection)) {
          target = ((NodeSelection)selection);
        }
      }
      updateTarget(dtde);
    }
    // The import check runs even when feedback is off.
    if (!DragController2.getDropSupport(controller).canImport(dtde))
    {
      dtde.rejectDrag();
    }
  }
  
  public void dragOver(DropTargetDragEvent dtde)
  {
    if (controller.isFeedbackEnabled()) {
      updateTarget(dtde);
    }
    if (!DragController2.getDropSupport(controller).canImport(dtde))
    {
      dtde.rejectDrag();
    }
  }
  
  public void dropActionChanged(DropTargetDragEvent dtde) {}
  
  public void dragExit(DropTargetEvent dte)
  {
    if (controller.isFeedbackEnabled()) {
      target = null;
      view.removeDrawable(feedback);
      view.updateView();
    }
  }
  

  public void drop(DropTargetDropEvent dtde)
  {
    if (controller.isFeedbackEnabled()) {
      target = null;
      view.removeDrawable(feedback);
      view.updateView();
    }
    // Feedback is taken down before the drop is judged, so it goes away whether the drop succeeds
    // or fails.
    if (!DragController2.getDropSupport(controller).canDrop(dtde))
    {
      dtde.rejectDrop();

    }
    else
    {

      // The drop is accepted before getTransferData is called on it.
      dtde.acceptDrop(dtde.getDropAction());
      

      Context context = (Context)DragController2.getDropSupport(controller).getTransferData(dtde);
      Point location = dtde.getLocation();
      double x = view.toWorldX(location.x);
      double y = view.toWorldY(location.y);
      // The drop is completed as successful, and finishDrop is called, only when the controller
      // places the realizer.
      if (controller.dropRealizer(view, context, x, y)) {
        dtde.dropComplete(true);
        controller.finishDrop(view);
        if (!Handle.CHECK) {
          return;
        }
      }
      dtde.dropComplete(false);
    }
  }
  
  /**
   * The screen location is turned into world coordinates before any hit test, because node hits
   * are tested in world space.
   */
  private void updateTarget(DropTargetDragEvent dtde) {
    boolean check = Handle.CHECK;
    Point location = dtde.getLocation();
    double xc = view.toWorldX(location.x);
    double yc = view.toWorldY(location.y);
    
    // With no captured mode, whatever node the controller's hit test finds gets highlighted.
    if (target == null) {
      HitTestResult ct = DragController2.hitTest(view, xc, yc);
      if (ct.hasNode()) {
        feedback.setNode(view.getGraph().getNodeRealizer(ct.getNode()));
        if (!check) {
          snapper.repaint(); return;
        }
      }
      feedback.setNode(null);
      if (!check) {
        snapper.repaint();
        return;
      }
    }
    GraphNode node;
    // A mode that is not attached to a view gets this view for the duration of its hit test, then
    // is detached again.
    if (target.view == null) {
      target.view = view;
      node = target.hitTest(xc, yc).getNode();
      target.view = null;
      
      if (check) {
        node = target.hitTest(xc, yc).getNode();
      }
    }
    else {
      node = target.hitTest(xc, yc).getNode();
    }
    // A missed hit or a node the mode refuses clears the highlight; the repaint below runs in
    // every case.
    if ((node == null) || (!target.acceptSourceNode(node, xc, yc)))
    {
      feedback.setNode(null);
      if (check) {
        feedback.setNode(view.getGraph().getNodeRealizer(node));
      }
    } else {
      feedback.setNode(view.getGraph().getNodeRealizer(node));
    }
    snapper.repaint();
  }
  
  /**
   * Gives other classes in the package access to the controller.
   */
  static DragController2 controllerOf(GraphDropTargetListener listener)
  {
    return listener.controller;
  }
}
