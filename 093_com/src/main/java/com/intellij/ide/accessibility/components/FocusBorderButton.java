package com.intellij.ide.accessibility.components;

import java.awt.Graphics;

import javax.swing.JButton;

class FocusBorderButton extends JButton {

  FocusBorderButton(ConsentPanel consentPanel) {
  }

  /**
   * Paints the border only while the button has focus.
   */
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Swing paints the border after paintComponent in the same pass, so the border follows the
    // current focus.
    setBorderPainted(hasFocus());
  }
}
