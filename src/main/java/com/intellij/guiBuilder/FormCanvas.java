package com.intellij.guiBuilder;

import java.awt.Graphics;

import javax.swing.JComponent;

class FormCanvas extends JComponent {
  private FormView view;

  public FormCanvas(FormView view) {
    this.view = view;
  }

  /**
   * All painting is delegated to the view, which draws the model's node tree.
   */
  public void paintComponent(Graphics g) {
    view.paintForm(g);
  }
}
