/*
 * Keeps a node's realizer in step with its folder or group state as a HierarchyManager reports
 * events. A type-6 event records in preserveBounds whether its node is normal. A later type-4
 * event for a non-normal node either sets an ExpandableItem realizer expanded exactly when the
 * node is a folder, or switches a SwitchableRealizer to index 0 for group nodes and index 1
 * otherwise.
 */
package app.hierarchy.view;

import app.graph.Node;
import app.graph.realizer.EditableItem;
import app.hierarchy.NodeRealizer;
import app.hierarchy.SwitchableRealizer;

public class AutoExpandListener
  implements HierarchyListener
{
  /**
   * Starts true, so before any type-6 event the index-1 realizer keeps its own size.
   */
  boolean preserveBounds = true;
  boolean autoExpand;

  public boolean isAutoExpand()
  {
    return this.autoExpand;
  }

  public void setAutoExpand(boolean autoExpand)
  {
    this.autoExpand = autoExpand;
  }

  public void handleEvent(HierarchyEvent event) {
    HierarchyManager manager = (HierarchyManager)event.getSource();
    if (event.getType() == 6) {
      this.preserveBounds = manager.isNormalNode((Node)event.getData());
      if (!HierarchyManager.debug) return;
    }
    if (event.getType() == 4) {
      Node node = (Node)event.getData();
      NodeRealizer realizer = ((EditableItem)node.getGraph()).getRealizer(node);

      if (!manager.isNormalNode(node))
        if ((realizer instanceof ExpandableItem)) {
          ((ExpandableItem)realizer).setExpanded(manager.isFolderNode(node));
        }
        else if ((realizer instanceof SwitchableRealizer))
        {
          SwitchableRealizer switchable = (SwitchableRealizer)realizer;
          boolean selected = switchable.isSelected();
          NodeRealizer current; if (manager.isGroupNode(node)) {
            current = switchable.getRealizer(0);
            switchable.setCurrentRealizer(current);

            // Only with autoExpand on is the previous selection flag reapplied after switching
            // realizers.
            if (isAutoExpand()) {
              switchable.setSelected(selected);
            }
            if ((current instanceof ExpandableItem)) {
              ((ExpandableItem)current).setExpanded(false);
            }
          }
          else {
            current = switchable.getRealizer(1);
            switchable.setCurrentRealizer(current);

            if (isAutoExpand()) {
              switchable.setSelected(selected);
            }

            // After a type-6 event for a non-normal node, index 1 takes index 0's size, e.g. a 100
            // by 60 index-0 realizer makes index 1 100 by 60 as well.
            if (!this.preserveBounds) {
              current.setSize(switchable.getRealizer(0).getWidth(), switchable.getRealizer(0).getHeight());
            }

            if ((current instanceof ExpandableItem)) {
              ((ExpandableItem)current).setExpanded(true);
            }
          }
        }
    }
  }
}
