/*
 * Bounds handle for a GroupNodeRealizer that reads bounds and extent from the owner's
 * GroupBoundsCalculator when one is set. Switching highlighting on for an open group that has
 * children first records four insets: how far the node reaches beyond the calculated bounds on
 * each side. It then stores the flag and asks the calculator to update. Editing is offered only
 * while the owner is resizable and not closed.
 */
package app.hierarchy.view;

import app.geom.Rect;
import app.graph.Node;

import java.awt.geom.Rectangle2D;

final class NodeHandle
  implements BoundsHandle
{
  final GroupNodeRealizer owner;

  public NodeHandle(GroupNodeRealizer owner)
  {
    this.owner = owner;
  }

  public void setHighlighted(boolean highlighted)
  {
    boolean debug = HierarchyManager.debug;
    // Only the off-to-on change of an open, attached group computes insets; every other call just
    // stores the flag.
    if (!GroupNodeRealizer.isHighlighted(this.owner) && highlighted) {
      if (!this.owner.isClosed() && !isDetached())
      {
        GroupBoundsCalculator calculator = GroupNodeRealizer.getContext(this.owner).calculator;
        Rectangle2D bounds = calculator.getBounds(this.owner);

        double maxX = bounds.getX() + bounds.getWidth();
        double maxY = bounds.getY() + bounds.getHeight();

        // Record how far the node exceeds the calculated bounds on each side.
        GroupNodeRealizer.setRightInset(this.owner, GroupNodeRealizer.getX(this.owner) + GroupNodeRealizer.getWidth(this.owner) > maxX ? GroupNodeRealizer.readX(this.owner) + GroupNodeRealizer.readWidth(this.owner) - maxX : 0.0D);

        // Insets are never negative: a calculated top of 20 and a node y of 5 give a top inset of
        // 15, while a node starting below 20 gives 0.
        GroupNodeRealizer.setTopInset(this.owner, GroupNodeRealizer.getY(this.owner) < bounds.getY() ? bounds.getY() - GroupNodeRealizer.readY(this.owner) : 0.0D);

        GroupNodeRealizer.setBottomInset(this.owner, GroupNodeRealizer.fetchY(this.owner) + GroupNodeRealizer.getHeight(this.owner) > maxY ? GroupNodeRealizer.loadY(this.owner) + GroupNodeRealizer.readHeight(this.owner) - maxY : 0.0D);

        GroupNodeRealizer.setLeftInset(this.owner, GroupNodeRealizer.fetchX(this.owner) < bounds.getX() ? bounds.getX() - GroupNodeRealizer.loadX(this.owner) : 0.0D);

        GroupNodeRealizer.setHighlighted(this.owner, highlighted);
        calculator.update(this.owner);
        if (!debug) return;
      }
      GroupNodeRealizer.setHighlighted(this.owner, highlighted);
      if (!debug) return;
    }
    GroupNodeRealizer.setHighlighted(this.owner, highlighted);
  }

  public boolean isEditable() {
    return (this.owner.isResizable()) && (!this.owner.isClosed());
  }

  public Rectangle2D getBounds() {
    GroupBoundsCalculator calculator = GroupNodeRealizer.readContext(this.owner).calculator;
    if (calculator != null) {
      return calculator.getBounds(this.owner);
    }

    // Without a calculator, an empty rectangle of negative size is handed to calcBounds to fill.
    Rectangle2D.Double bounds = new Rectangle2D.Double(0.0D, 0.0D, -1.0D, -1.0D);
    this.owner.calcBounds(bounds);
    return bounds;
  }

  public void setExtent(Rect extent) {
    this.owner.setExtent(extent);
  }

  public Rect getExtent() {
    GroupBoundsCalculator calculator = GroupNodeRealizer.fetchContext(this.owner).calculator;
    if (calculator != null) {
      return calculator.getExtent(this.owner);
    }

    // Without a calculator the extent is a zero-sized Rect at the origin.
    return new Rect(0.0D, 0.0D, 0.0D, 0.0D);
  }

  /**
   * True when the owner has no node, when the node's graph has no HierarchyManager, or when
   * getChildren yields no children at all.
   */
  private boolean isDetached()
  {
    Node node = this.owner.getNode();

    if (node == null) {
      return true;
    }

    HierarchyManager manager = getManager();
    return (manager == null) || (!manager.getChildren(node).ok());
  }

  private HierarchyManager getManager() {
    Node node = this.owner.getNode();
    return node == null ? null : HierarchyManager.getInstance(node.getGraph());
  }
}
