/*
 * Exposes a TreeNodeView's bounds and movability to NodeBoundsSource callers, reading bounds from
 * the view's NodeRealizer layout when one is set. setActive(true) works only outside an update,
 * with the view and its parent shown. It stores how far the view reaches past the layout bounds on
 * each side, then applies the layout. Every path through setActive stores the flag as the view's
 * updating state.
 */
package app.graph.treeview;

import app.geom.Bounds;
import app.model.NodeEvent;

import java.awt.geom.Rectangle2D;

final class NodeBoundsAdapter implements NodeBoundsSource {
  final TreeNodeView owner;


  public NodeBoundsAdapter(TreeNodeView treeNodeView) {
    this.owner = treeNodeView;
  }

  public void setActive(boolean flag) {
    boolean debug = TreeGraph.debug;

    if (!TreeNodeView.isUpdating(owner) && flag) {
      if (!owner.isHidden() && !parentHidden()) {
        NodeRealizer layout = TreeNodeView.getRealizer(owner).layout;
        Rectangle2D bounds = layout.getBounds(owner);
        double d = bounds.getX() + bounds.getWidth();
        double d1 = bounds.getY() + bounds.getHeight();

        // Right overhang: with x 10 and width 50 the view ends at 60; against a layout right edge
        // of 55 this stores 5, and any view ending at or before 55 stores 0.
        TreeNodeView.setX(owner, TreeNodeView.getX(owner) + TreeNodeView.getWidth(owner) > d ?

                TreeNodeView.getX(owner) + TreeNodeView.getWidth(owner) - d : 0.0D);

        // The other three overhangs follow the same pattern, each zero when the view stays inside
        // that edge of the layout bounds.
        TreeNodeView.setY(owner, TreeNodeView.getTop(owner) < bounds.getY() ?

                bounds.getY() - TreeNodeView.getYValue(owner) : 0.0D);

        TreeNodeView.setHeight(owner, TreeNodeView.getBottom(owner) + TreeNodeView.getDepth(owner) > d1 ?

                TreeNodeView.getOwnerY(owner) + TreeNodeView.getOwnerHeight(owner) - d1 : 0.0D);

        TreeNodeView.setWidth(owner, TreeNodeView.getRight(owner) < bounds.getX() ?

                bounds.getX() - TreeNodeView.getOwnerX(owner) : 0.0D);

        TreeNodeView.setUpdating(owner, flag);
        layout.apply(owner);

        if (!debug) {
          return;
        }
      }

      TreeNodeView.setUpdating(owner, flag);

      if (!debug) {
        return;
      }
    }

    TreeNodeView.setUpdating(owner, flag);
  }

  public boolean isMovable() {
    return owner.isVisible() && !owner.isHidden();
  }

  public Rectangle2D getViewBounds() {
    NodeRealizer layout = TreeNodeView.getNodeRealizer(owner).layout;

    if (layout != null) {
      return layout.getBounds(owner);
    }
    // Negative width and height make the rectangle start empty until the view fills it.
    Rectangle2D.Double _rect = new Rectangle2D.Double(0,0,-1,-1);
    owner.getBoundsInto(_rect);
    return _rect;
  }

  public void setBounds(Bounds q) {
    owner.setBounds(q);
  }

  public Bounds getNodeBounds() {
    NodeRealizer layout = TreeNodeView.getRealizerOf(owner).layout;

    if (layout != null) {
      return layout.getNodeBounds(owner);
    }
    // Without a layout the node bounds are reported as zero-sized at the origin.
    return new Bounds(0.0, 0.0, 0.0, 0.0);
  }

  /**
   * Counts as hidden when there is no parent node, no TreeGraph for its graph node, or the parent
   * has no children.
   */
  private boolean parentHidden() {
    NodeEvent n = owner.getParentNode();
    if (n == null) return true;

    TreeGraph tree = getParentTree();
    return tree == null ? (true)
            :
            !(tree.getChildren((n)).hasMore());
  }

  private TreeGraph getParentTree() {
    NodeEvent n = owner.getParentNode();

    return n == null ? null : TreeGraph.forGraph(n.getGraphNode());
  }

}
