package app.ports;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.swing.AbstractAction;

import T.geom.Location;
import T.geom.Rect;
import T.graph.EdgeCursor;
import T.graph.ItemCursor;
import T.graph.NodeCursor;
import T.t.labels.AnchorLabelModel;
import T.t.labels.CompositeDiagnostics;
import T.t.labels.LabelAnchor;
import T.t.labels.LabelSlot;
import T.t.labels.SlotLabelModel;

/**
 * Action that starts editing a label of the selected elements of a view,
 * or of a node that offers label targets.
 * The optional keys <code>"PROPERTY_CHANGE_LISTENER"</code> and
 * <code>"SINGLE_LINE_MODE"</code> configure the editing.
 */
public class GraphEditAction extends AbstractAction {
  private final GraphView view;

  /**
   * Creates an edit action whose view is found at dispatch time.
   */
  public GraphEditAction() {
    this(null);
  }
  
  /**
   * Creates an edit action.
   * @param view The target view. Could be <code>null</code> if target view is to be found 
   * at dispatch time from the action event.
   */
  public GraphEditAction(GraphView view) {
    // The action is named after the EDIT_LABEL constant.
    super(ViewActions.EDIT_LABEL.toString());
    this.view = view;
  }

  public void actionPerformed(ActionEvent ae) {
    GraphView targetView = getView(ae);
    if (targetView != null) {
      performAction(targetView);
    }
  }

  /**
   * Start editing.
   */
  public void performAction(GraphView targetView) {
    Element target = findTargetAt(targetView);
    // Does nothing unless a target exists and its bounding box overlaps the visible part of the
    // view.
    if ((target == null) || !isVisible(targetView, target)) 
      return;

    PropertyChangeListener callback = getListener();
    EditEvent editEvent = new EditEvent(GraphEditAction.this, targetView.getHitTarget(), target);
    PropertyChangeListener actualListener;
    // With a callback, both listeners get the events, the edit event first.
    if (callback != null) {
      ListenerGroup delegator = new ListenerGroup();
      delegator.add(editEvent);
      delegator.add(callback);
      actualListener = delegator;
    }
    else {
      actualListener = editEvent;
    }
    applyEdit(targetView, target, actualListener, isSingleLineMode());
  }
  
  protected PropertyChangeListener getListener() {
    Object listenerValue = getValue("PROPERTY_CHANGE_LISTENER");
    // A value that is not a listener counts as no listener.
    return (listenerValue instanceof PropertyChangeListener) ?
      (PropertyChangeListener)listenerValue :
      null;
  }
  
  protected boolean isSingleLineMode() {
    Object singleLineMode = getValue("SINGLE_LINE_MODE");
    // Single-line is the default when the key is absent or not a Boolean.
    return (singleLineMode instanceof Boolean) ? ((Boolean)singleLineMode).booleanValue() : true;
  }
  
  protected void applyEdit(GraphView targetView, Element target, PropertyChangeListener callback, boolean singleLine) {
    // The editor opens at the anchor of the label box computed for the label's current model
    // parameter.
    Location targetBounds = target.getLabelBox(target.getModelParameter()).getAnchor();
    targetView.editLabel(target, targetBounds.x, targetBounds.y, callback, singleLine, false);
  }
  
  protected GraphView getView(ActionEvent ae) {
    return ViewActions.getView(ae, view);
  }
  
  protected Element findTargetAt(GraphView view) {
    return findTarget(view.getHitTarget());
  }

  Element findTarget(HitTarget hitResult) {
    // Search order: the first selected label, then the first selected node, then the first
    // selected edge. If that yields nothing, all nodes are scanned.
    Element result = null;
    if (!hitResult.isSelectionEmpty()) {
      ItemCursor eSet = hitResult.selectedLabels();
      if (eSet.ok()) {
        result = (Element) eSet.current();
      }
      else {
        NodeCursor nSet = hitResult.selectedNodes();
        if (nSet.ok()) {
          Diagnostics diag = ViewActions.getRealizer(hitResult, nSet.node());
          // findNode may create and add a new label to the node.
          if (diag instanceof CompositeDiagnostics) {
            result = findNode((CompositeDiagnostics)diag);
          }
          if (result == null) {
            if (diag.labelCount() > 0) {
              result = diag.getLabel();
            }
            else
              result = targetFromLabel(diag);
          }
        } else {
          EdgeCursor ePSet = hitResult.selectedEdges();
          if (ePSet.ok()) {
            EdgeTarget eTarget = hitResult.getEdgeTarget(ePSet.edge());
            if (eTarget.labelCount() > 0)
              result = eTarget.getLabel();
            else
              result = targetFromEdge(eTarget);
          }
        }
      }
    }
    // Fallback: the first composite node in cursor order that yields a label wins. This can add a
    // new label to that node.
    if (result == null) {
      NodeCursor nSet = hitResult.nodes();
      while (nSet.ok()) {
        Diagnostics diag = ViewActions.getRealizer(hitResult, nSet.node());
        if (diag instanceof CompositeDiagnostics) {
          result = findNode((CompositeDiagnostics)diag);
          if (result != null)
            break;
        }
        nSet.next();
      }
    }
    return result;
  }

  /**
   * Template method to customize behavior.
   * @param eTarget Given edge target without labels.
   * @return The element to edit.
   */
  protected PathLabel targetFromEdge(EdgeTarget eTarget) {
    return eTarget.getLabel();
  }
  
  /**
   * Template method to map a Diagnostics without labels to a label.
   */
  protected EdgeLabel targetFromLabel(Diagnostics diag) {
    return diag.getLabel();
  }
  
  /**
   * Template method to create, add and place a new label for 
   * editing the given anchor.
   */
  protected EdgeLabel createAnchorLabel(CompositeDiagnostics parent, LabelAnchor fb) {
    EdgeLabel node = parent.createLabel();
    parent.addLabel(node);
    parent.placeLabel(node, fb, true, 0);
    return node;
  }

  protected EdgeLabel createSlotLabel(CompositeDiagnostics parent, LabelSlot ffb) {
    EdgeLabel node = parent.createLabel();
    parent.addLabel(node);
    parent.placeLabel(node, ffb, true, 0);
    return node;
  }

  /**
   * Returns the first existing label placed on one of the node's slots or anchors. Otherwise it
   * creates one on the first slot, or failing that the first anchor.
   */
  EdgeLabel findNode(CompositeDiagnostics parent) {
    Collection targets = parent.getLabelTargets().slots();
    Collection labelTargets = parent.getLabelTargets().anchors();
    // With no slots and no anchors nothing is created.
    if (targets.size()+labelTargets.size()<=0) return null;
    int size = parent.labelCount();
    for (int i=0; i<size; i++) {
      EdgeLabel node = parent.getLabel(i);
      if (node.getModel() instanceof SlotLabelModel) {
        if (targets.contains(SlotLabelModel.getSlot(node))) {
          return node;
        }
      } else if ( node.getModel() instanceof AnchorLabelModel) {
        if (labelTargets.contains(AnchorLabelModel.getAnchor(node))) {
          return node;
        }
      }
    }
    if (targets.size() > 0) {
      return createSlotLabel(parent, (LabelSlot)targets.iterator().next());
    }
    if (labelTargets.size() > 0) {
      return createAnchorLabel(parent, (LabelAnchor)labelTargets.iterator().next());
    }
    return null;
  }

  /**
   * Sets the given text on the element.
   * @param e Element to edit.
   * @param s Label's new content.
   */
  protected void setLabel(Element e, String s) {
    e.setText(s);
  }
  
  private static boolean isVisible(GraphView view, Element e) {
    Rectangle r = view.getVisibleRect();
    // Partial overlap with the visible rectangle is enough.
    return Rect.intersects(e.getBoundingBox(),
      new Rect(r.x, r.y, r.width, r.height));
  }
}
