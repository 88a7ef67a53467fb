package com.intellij.ide.consent.dialog;

import java.awt.Graphics;

import javax.swing.JButton;

class FocusBorderButton extends JButton {
  final ConsentPanel consentPanel;

  FocusBorderButton(ConsentPanel panel) {
    consentPanel = panel;
  }

  /**
   * Border visibility is set here because Swing paints the border after paintComponent returns.
   */
  @Override
  public void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    // the border is shown only while the button has keyboard focus
    setBorderPainted(hasFocus());
  }
}
