/*
 * Node of the form layout tree that FormView builds and paints: an ordered Vector of child nodes
 * and a mutable rectangle whose position is taken relative to the parent's drawn origin.
 */
package com.intellij.guiBuilder;

import java.awt.Rectangle;
import java.util.Vector;

public class ComponentNode {
  private Vector children = new Vector();
  private Rectangle bounds = new Rectangle();
  private ComponentBinding binding;

  public ComponentNode[] getChildArray() {
    return (ComponentNode[]) children.toArray(new ComponentNode[children.size()]);
  }

  public int getChildCount() {
    return children.size();
  }

  public ComponentNode getChild(int i) {
    return (ComponentNode) children.elementAt(i);
  }

  public void addChild(ComponentNode node) {
    children.addElement(node);
  }

  public Rectangle getBounds() {
    // Returns the live Rectangle, so changes made to it move the node.
    return bounds;
  }

  public void setBounds(int x, int y, int width, int height) {
    bounds.x = x;
    bounds.y = y;
    bounds.width = width;
    bounds.height = height;
  }
}
