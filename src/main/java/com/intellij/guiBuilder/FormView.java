/*
 * Turns a form element into a flat layout tree and draws it. setForm finds the code block that
 * encloses the form, collects every other descendant node that FormElementChecker accepts, and
 * lays out one fixed-size row per match under the root. FormCanvas then calls paintForm, which
 * draws each rectangle offset by its parent's position.
 */
package com.intellij.guiBuilder;

import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;

public class FormView {
  private JPanel panel;
  private FormModel model;
  private FormCanvas canvas;
  private PsiNode form;

  public FormView() {
    panel = new JPanel(new BorderLayout());
    // Assigned before the canvas is built, so paintForm always has a model to read.
    model = new FormModel();
    // The canvas draws the model's node tree.
    canvas = new FormCanvas(this);
    panel.add(canvas, BorderLayout.CENTER);
  }

  public PsiNode getForm() {
    return form;
  }

  /**
   * Fills the model from the form, a variable of a Component type (FormElementChecker): its node
   * holds one node, a row, for each other component variable of the code block it is declared in.
   */
  public void setForm(final PsiNode form) {
    this.form = form;
    model = new FormModel();
    final Vector parts = new Vector();
    form.getManager().runReadAction(new Runnable() {
      public void run() {
        PsiNode block = form.getParent();
        while (block != null && !(block instanceof PsiCodeBlock)) block = block.getParent();
        if (block != null) collectComponents(block, form, parts);
      }
    });
    ComponentNode root = model.getRoot();
    for (int i = 0; i < parts.size(); i++) {
      ComponentNode node = new ComponentNode();
      // Rows are 150 by 20 and 30 apart. With two matches they sit at y 10 and 40, the root is 170
      // by 80, and the canvas asks for 190 by 100.
      node.setBounds(10, 10 + i * 30, 150, 20);
      root.addChild(node);
    }
    root.setBounds(0, 0, 170, 20 + parts.size() * 30);
    canvas.setPreferredSize(new Dimension(190, 40 + parts.size() * 30));
    panel.revalidate();
    panel.repaint();
  }

  private void collectComponents(PsiNode node, PsiNode form, Vector parts) {
    PsiNode[] children = node.getChildren();
    for (int i = 0; i < children.length; i++) {
      if (children[i] != form && FormElementChecker.isComponentElement(this, null, children[i])) parts.add(children[i]);
      collectComponents(children[i], form, parts);
    }
  }

  public JPanel getPanel() {
    return panel;
  }

  public void paintForm(Graphics g) {
    // Origins accumulate: the root draws at (10, 10) and row i at (20, 20 + 30i).
    paintTree(g, model.getRoot(), 10, 10);
  }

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
