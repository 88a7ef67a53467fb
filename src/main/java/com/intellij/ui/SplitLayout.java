package com.intellij.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Lays out the components added with a DockLayoutInfo (or a name) as a tree of splits (SplitNode):
 * each new component splits the named component's area, or the last one's, on the given side.
 * Components added without constraints are left alone. The splitters between areas can be found
 * at a point and moved.
 */
public class SplitLayout implements LayoutManager2, Serializable {
  private SplitNode root;
  private int gap;
  // the split whose splitter getSplitterAt found last
  private transient SplitNode dragNode;

  public void setGap(int gap) {
    this.gap = gap;
  }

  public int getGap() {
    return gap;
  }

  public void addLayoutComponent(Component comp, Object constraints) {
    DockLayoutInfo info;
    if (constraints instanceof DockLayoutInfo) {
      info = (DockLayoutInfo)constraints;
    }
    else if (constraints instanceof String) {
      info = new DockLayoutInfo((String)constraints, null, DockLayoutInfo.SIDE_RIGHT, 0.5f);
    }
    else {
      return;
    }
    if (root == null) {
      root = new SplitNode(info.name, comp, DockLayoutInfo.SIDE_ROOT);
    }
    else if (info.layout == null || !root.addComponent(info.name, info.layout, info.side, comp, info.proportion)) {
      root.split(info.name, comp, info.side, info.proportion);
    }
  }

  public void addLayoutComponent(String name, Component comp) {
    addLayoutComponent(comp, name);
  }

  public void removeLayoutComponent(Component comp) {
    if (root == null) return;
    if (root.component == comp) {
      root = null;
      return;
    }
    SplitNode parent = root.findParent(comp);
    if (parent != null) parent.removeComponent(comp);
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    Dimension size = root != null ? root.computePreferredSize(gap) : new Dimension();
    return new Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
  }

  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public void layoutContainer(Container parent) {
    if (root == null) return;
    Insets insets = parent.getInsets();
    root.setBounds(new Rectangle(insets.left, insets.top,
                                 parent.getWidth() - insets.left - insets.right,
                                 parent.getHeight() - insets.top - insets.bottom), gap);
  }

  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  public void invalidateLayout(Container target) {
  }

  /**
   * The bounds of the splitter at the point, or null; that splitter is the one
   * setSplitterLocation moves.
   */
  public Rectangle getSplitterAt(int x, int y) {
    dragNode = root != null ? root.findNodeNear(x, y, gap) : null;
    return dragNode != null ? dragNode.getDividerRect(gap) : null;
  }

  /**
   * The area within which the splitter found last may be moved.
   */
  public Rectangle getDragLimits() {
    return new Rectangle(dragNode.bounds);
  }

  public void setSplitterLocation(int x, int y) {
    if (dragNode != null) dragNode.setDividerLocation(x, y);
  }
}
