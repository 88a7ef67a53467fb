/*
 * Reacts to group state events from a GraphHelper by updating node realizers. An event of type 6
 * records whether its node is hidden. An event of type 4 on a visible node either sets a group
 * realizer's collapsed flag or switches a composite realizer between its first and second child.
 */
package app.graph.view;

import app.graph.CompositeNodeRealizer;
import app.print.DragRealizer;
import app.print.GraphCanvas;
import app.reflect.GraphNode;

/**
 * Default <code>GroupStateListener</code> implementation that updates the
 * realizers of group nodes when their state changes.
 */
public class GroupStateHandler implements GroupStateListener {


  /**
   * Set by the last type 6 event; while false, the second child is moved to the first child's
   * position when it becomes active.
   */
  boolean trackChanges = true;
  boolean enabled;

  /**
   * Retrieves the value of the enabled flag.
   */
  public boolean getEnabled(){
    return enabled;
  }

  /**
   * Specifies whether the fixed size state of a composite realizer is restored
   * after its active realizer has been switched.
   */
  public void setEnabled(boolean enabled){
    this.enabled = enabled;
  }

  public void stateChanged(GraphEventRecord event) {
    boolean tmp = GraphHelper.flag;
    GraphHelper model = (GraphHelper)event.getSource();
    if (event.getType() == 6) {
      trackChanges = model.isHiddenNode((GraphNode)event.getNode());
      if (!tmp)
        return;
    }
    if (event.getType() == 4) {
      GraphNode node = (GraphNode)event.getNode();
      DragRealizer realizer = ((GraphCanvas)node.getOwner()).getRealizer(node);
      // Hidden nodes are left untouched.
      if (!model.isHiddenNode(node)) {
        if (realizer instanceof GroupNodeBase) {
          GroupNodeBase gnBase = ((GroupNodeBase)realizer);
          // A plain group realizer counts as collapsed whenever the node has children in the
          // model.
          gnBase.setCollapsed(model.hasChildren(node));
        } else if (realizer instanceof CompositeNodeRealizer) {
          CompositeNodeRealizer gnr = ((CompositeNodeRealizer)realizer);
          // Read before the switch so the earlier value can be written back when enabled.
          boolean fixedSizes = gnr.isFixedSize();
          DragRealizer boss = null;
          // Group nodes show child 0, expanded; other nodes show child 1, collapsed.
          if (model.isGroupNode(node)) {
           boss = gnr.getChildRealizer(0);
           gnr.setActiveRealizer(boss);
            if (getEnabled()) {
              gnr.setFixedSize(fixedSizes);
            }
            if (boss instanceof GroupNodeBase) {
              ((GroupNodeBase)boss).setCollapsed(false);
            }
          } else {
           boss = gnr.getChildRealizer(1);
           gnr.setActiveRealizer(boss);
            if (getEnabled()) {
              gnr.setFixedSize(fixedSizes);
            }
            if (!trackChanges){
             boss.setLocation(
                  gnr.getChildRealizer(0).getX(),
                  gnr.getChildRealizer(0).getY());
            }
           if (boss instanceof GroupNodeBase) {
             ((GroupNodeBase)boss).setCollapsed(true);
            }
          }
        }
      }
    }
  }
}
