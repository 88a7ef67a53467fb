package com.intellij.ide.consent;

import java.awt.Graphics;

import javax.swing.JButton;

/**
 * From javadoc of the {@link javax.swing.AbstractButton#setBorderPainted(boolean)}:
 * Some Look and Feels might ignore this. This implementation updates the border painting on every paint,
 * so the border is shown only while the button has focus.
 */
class FocusBorderButton extends JButton {
  FocusBorderButton(ConsentPanel consentPanel) {
    this.consentPanel = consentPanel;
  }

  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Runs after painting, so a focus change shows on the repaint setBorderPainted requests; an
    // unchanged value requests none.
    setBorderPainted(hasFocus());
  }

  final ConsentPanel consentPanel;
}
