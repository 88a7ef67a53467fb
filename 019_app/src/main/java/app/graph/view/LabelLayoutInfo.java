/*
 * Adapts a NodeLabelRealizer to NodeLayoutInfo. It reads geometry through the NodeGeometry held in
 * the realizer's layout data and writes positions back through the realizer's static accessors.
 * placeLabel clamps a shown label against the node bounds and then lets the geometry adjust its
 * size. Every path through placeLabel ends by storing the pending flag.
 */
package app.graph.view;

import java.awt.geom.Rectangle2D;

import app.geom.Insets2;
import app.reflect.GraphNode;

final class LabelLayoutInfo implements NodeLayoutInfo {
  final NodeLabelRealizer label;

  public LabelLayoutInfo(NodeLabelRealizer label) {
    this.label = label;
  }

  // implements NodeLayoutInfo
  public void placeLabel(boolean b) {
    // Clamping runs only when b is true and the realizer is not already layouting; in every other
    // case only the pending flag is stored.
    if (!NodeLabelRealizer.isLayouting(label) && b) {
      if (!label.isHidden() && !isInHiddenGroup()) {

        NodeGeometry config = NodeLabelRealizer.getLayoutData(label).geometry;
        Rectangle2D bounds = config.getNodeBounds(label);

        double right = bounds.getX() + bounds.getWidth();
        double bottom = bounds.getY() + bounds.getHeight();
        // Each stored value is 0 unless the label crosses that edge of the bounds. Example: label
        // x 90 and width 20 against a right edge of 100 gives 110 > 100, so the node-based
        // difference is stored instead of 0.
        NodeLabelRealizer.setLabelX(label, NodeLabelRealizer.getLabelX(label) + NodeLabelRealizer.getLabelWidth(label) > right
                ? NodeLabelRealizer.getNodeX(label) + NodeLabelRealizer.getNodeWidth(label) - right
                : 0.0);
        NodeLabelRealizer.setLabelY(label, NodeLabelRealizer.getLabelY(label) < bounds.getY()
                ? bounds.getY() - NodeLabelRealizer.getLabelY(label)
                : 0.0);
        NodeLabelRealizer.setNodeOffsetY(label, NodeLabelRealizer.getLabelBottom(label) + NodeLabelRealizer.getLabelHeightValue(label) > bottom
                ? NodeLabelRealizer.getNodeY(label) + NodeLabelRealizer.getNodeHeight(label) - bottom
                : 0.0);
        NodeLabelRealizer.setNodeOffsetX(label, NodeLabelRealizer.getLabelLeft(label) < bounds.getX()
                ? bounds.getX() - NodeLabelRealizer.getNodeOffsetX(label)
                : 0.0);
        NodeLabelRealizer.setPending(label, b);
        config.adjustSize(label);
        return;
      }

      NodeLabelRealizer.setPending(label, b);
      return;
    }
    NodeLabelRealizer.setPending(label, b);
  }

  // implements NodeLayoutInfo
  public boolean isShowing() {
    return label.isDirty() && !label.isHidden();
  }

  // implements NodeLayoutInfo
  public Rectangle2D getLabelBounds() {
    NodeGeometry config = NodeLabelRealizer.getBoundsLayoutData(label).geometry;
    if (config != null) {
      return config.getNodeBounds(label);
    }
    // Without a geometry, a rectangle with width and height -1 is stored on the label and also
    // returned.
    Rectangle2D.Double rect = new Rectangle2D.Double(0.0, 0.0, -1.0, -1.0);
    label.setBounds(rect);
    return rect;
  }

  // implements NodeLayoutInfo
  public void setInsets(Insets2 insets) {
    label.setInsets(insets);
  }

  // implements NodeLayoutInfo
  public Insets2 getInsets() {
    NodeGeometry config = NodeLabelRealizer.getInsetsLayoutData(label).geometry;
    return config != null ? config.getLabelInsets(label) : new Insets2(0.0, 0.0, 0.0, 0.0);
  }

  private boolean isInHiddenGroup() {
    GraphNode node = label.getNode();
    if (node == null) {
      // A label without a node counts as hidden in a group, so placeLabel skips clamping for it.
      return true;
    }

    GraphHelper graph = getGroupGraph();
    // The label also counts as hidden when its node's graph has no helper or the node's group
    // cursor yields no element.
    return graph == null || !graph.getGroupCursor(node).ok();
  }

  private GraphHelper getGroupGraph() {
    GraphNode node = label.getNode();
    if (node == null) {
      return null;
    }
    return GraphHelper.getHelper(node.getGraph());
  }
}
