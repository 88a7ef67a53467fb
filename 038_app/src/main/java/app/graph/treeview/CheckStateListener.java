/*
 * Keeps node realizers in step with tree changes. A type 6 event stores whether its payload node
 * is expanded in value. A type 4 event updates the realizer of a payload node that is not
 * expanded. A CheckableRealizer gets the node's selection as its check state. A CompositeRealizer
 * switches to its first realizer for group nodes and to its second for other nodes.
 */
package app.graph.treeview;

import app.model.NodeEvent;
import app.ports.CompositeRealizer;
import app.ports.Diagnostics;
import app.ports.HitTarget;

/**
 * Updates the realizers of tree nodes when the tree changes.
 */
public class CheckStateListener implements TreeEventListener {
  /**
   * Starts true and is overwritten by every type 6 event; when false, switching a non-group node
   * to the second realizer also moves it onto the first realizer's position.
   */
  boolean value;
  /**
   * When true, the composite's expanded state read before the realizer swap is set on it again
   * after the swap.
   */
  boolean flag;

  public CheckStateListener() {
    this.value = true;
  }

  public boolean getFlag() {
    return flag;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }

  public void handleEvent(TreeChangeEvent change) {
    TreeGraph source = (TreeGraph)change.getSource();

    if (change.getType() == 6) {
      this.value = source.isExpandedNode((NodeEvent)change.getPayload());

      if (!TreeGraph.debug) {
        return;
      }
    }

    if (change.getType() == 4) {
      NodeEvent node = (NodeEvent)change.getPayload();
      Diagnostics diagnostics = ((HitTarget)node.getGraphNode()).getRealizer(node);

      // Expanded nodes keep their realizer untouched.
      if (source.isExpandedNode(node)) {
        return;
      }

      if (diagnostics instanceof CheckableRealizer) {
        CheckableRealizer checkable = (CheckableRealizer)diagnostics;
        (checkable).setChecked(source.isSelected(node));
      } else if (diagnostics instanceof CompositeRealizer) {
        CompositeRealizer composite = (CompositeRealizer)diagnostics;
        // Captured before setRealizer so the same value can be reapplied when the flag is set.
        boolean isExpanded = composite.isExpanded();

        if (source.isGroupNode(node)) {
          Diagnostics realizer = composite.getRealizer(0);
          composite.setRealizer(realizer);

          if (getFlag()) {
            composite.setExpanded(isExpanded);
          }

          // Group nodes show the first realizer unchecked.
          if (realizer instanceof CheckableRealizer) {
            CheckableRealizer checkable = (CheckableRealizer)realizer;
            checkable.setChecked(false);
          }
        } else {
          Diagnostics realizer2 = composite.getRealizer(1);
          composite.setRealizer(realizer2);

          if (getFlag()) {
            composite.setExpanded(isExpanded);
          }

          // Move the second realizer to the location of the first one.
          if (!value) {
            realizer2.setLocation(composite.getRealizer(0).getX(), composite.getRealizer(0).getY());
          }

          // Non-group nodes show the second realizer checked, the reverse of group nodes.
          if (realizer2 instanceof CheckableRealizer) {
            CheckableRealizer checkable = (CheckableRealizer)realizer2;
            checkable.setChecked(true);
          }
        }
      }
    }
  }
}
