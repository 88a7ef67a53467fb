package com.intellij.guiBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class FormView {
  private JPanel panel;
  private FormModel model;

  public FormView() {
    panel = new JPanel(new BorderLayout());
    model = new FormModel();
    // The canvas draws the model's node tree.
    panel.add(new FormCanvas(this), BorderLayout.CENTER);
  }

  public JPanel getPanel() {
    return panel;
  }

  public void paintForm(Graphics g) {
    // The root is offset by a 10-pixel margin.
    paintTree(g, model.getRoot(), 10, 10);
  }

  /**
   * Offsets accumulate down the tree. A root at (5,5) drawn from (10,10) puts its children's
   * origin at (15,15).
   */
  private void paintTree(Graphics g, ComponentNode node, int x, int y) {
    Rectangle bounds = node.getBounds();
    g.drawRect(bounds.x + x, bounds.y + y, bounds.width, bounds.height);
    for (int i = 0; i < node.getChildCount(); i++) {
      paintTree(g, node.getChild(i), bounds.x + x, bounds.y + y);
    }
  }

  private Component findFocusComponent() {
    return null;
  }

}
