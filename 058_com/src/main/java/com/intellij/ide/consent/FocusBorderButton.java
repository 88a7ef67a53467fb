/*
 * A Swing button that shows its border only while it has keyboard focus.
 */
package com.intellij.ide.consent;

import java.awt.Graphics;

import javax.swing.JButton;

class FocusBorderButton extends JButton {
  FocusBorderButton(ConsentForm owner) {super();
    outer = owner;
}
  final ConsentForm outer;
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // The border flag is set after painting, so a focus change takes effect on a later repaint.
    setBorderPainted(this.hasFocus());
  }
}
