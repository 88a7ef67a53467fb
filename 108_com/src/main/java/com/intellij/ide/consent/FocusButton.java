package com.intellij.ide.consent;

import java.awt.Graphics;

import javax.swing.JButton;

// Paints its border only while the button has focus.
class FocusButton extends JButton {
  final ConsentPanel panel;

  FocusButton(ConsentPanel panel) {
    this.panel = panel;
  }

  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Set after painting, so a focus change shows on the next repaint.
    setBorderPainted(this.hasFocus());
  }
}
