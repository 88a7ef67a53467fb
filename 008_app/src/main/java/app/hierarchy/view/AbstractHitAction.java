/*
 * Mouse handler bound to one node realizer and one view. A subclass's hitTest decides whether the
 * event point lies on the realizer. handleClick turns a hit with event id 500 into a hierarchy
 * action on the realizer's node: folder nodes run HierarchyActions.OPEN_FOLDER and group nodes run
 * CLOSE_GROUP. Both paths go through runAction, which makes that node the only selected one and
 * fires the action from the view's action map, falling back to a freshly built HierarchyActions
 * map.
 */
package app.hierarchy.view;

import app.graph.Node;
import app.graph.realizer.EditableItem;
import app.hierarchy.GraphView;
import app.hierarchy.HierarchyActions;
import app.hierarchy.MouseInputHandler;
import app.hierarchy.NodeRealizer;
import app.hierarchy.ViewMouseEvent;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ActionMap;

public abstract class AbstractHitAction extends MouseInputHandler
{
  private final NodeRealizer hitTarget;
  private final GraphView canvas;

  protected AbstractHitAction(NodeRealizer hitTarget, GraphView canvas)
  {
    this.hitTarget = hitTarget;
    this.canvas = canvas;
  }

  public boolean isTriggered(ViewMouseEvent event)
  {
    return hitTest(this.hitTarget, event.getX(), event.getY());
  }

  /**
   * A miss ends the handler through finish(). A hit with any other event id is ignored without
   * finishing, and so is a node without a graph or a graph the view's HierarchyManager does not
   * manage.
   */
  public void handleClick(ViewMouseEvent event)
  {
    if (!hitTest(this.hitTarget, event.getX(), event.getY()))
    {
      finish();
    } else if (event.getId() == 500) {
      Node node = this.hitTarget.getNode();
      if ((node == null) || (node.getGraph() == null)) {
        return;
      }

      HierarchyManager manager = HierarchyManager.getInstance(this.canvas.getGraph());
      if ((manager == null) || (!manager.isManaged(node.getGraph())))
      {
        return; }
      boolean handled = false;

      check: {
        if (manager.isFolderNode(node))
        {
          performDefault(node, manager);
          handled = true;
          if (!HierarchyManager.debug) break check;
        }

        if (manager.isGroupNode(node))
        {
          performGroupAction(node, manager);
          handled = true;
        }
      }
      // finish() runs only after an action was dispatched, so a hit on a node that is neither
      // folder nor group leaves the handler active.
      if (handled)
        finish();
    }
  }

  protected abstract boolean hitTest(NodeRealizer realizer, double x, double y);

  protected void performDefault(Node node, HierarchyManager manager)
  {
    runAction(node, HierarchyActions.OPEN_FOLDER, this.canvas);
  }

  protected void performGroupAction(Node node, HierarchyManager manager)
  {
    runAction(node, HierarchyActions.CLOSE_GROUP, this.canvas);
  }

  private static void runAction(Node node, Object actionKey, GraphView view)
  {
    Action action = findAction(actionKey, view);
    if (action != null) {
      if (node != null) {
        EditableItem graph = view.getGraph();
        // Clearing first leaves this node as the only selected one when the action runs; the
        // ActionEvent itself carries just the view.
        graph.unselectAll();
        graph.setSelected(node, true);
      }
      action.actionPerformed(new ActionEvent(view, 1001, ""));
    }
  }

  private static Action findAction(Object actionKey, GraphView view)
  {
    ActionMap actionMap = view.getCanvasComponent().getActionMap();
    if (actionMap != null) {
      Action action = actionMap.get(actionKey);
      if (action != null) {
        return action;
      }
    }
    // The fallback builds a new HierarchyActions map on every call; if that map has no entry
    // either, runAction skips firing.
    return new HierarchyActions(view).createActionMap().get(actionKey);
  }
}
