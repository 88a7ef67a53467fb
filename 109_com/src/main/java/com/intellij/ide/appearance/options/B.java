/*
 * List cell renderer that keeps Swing's default look but labels E values by their name().
 */
package com.intellij.ide.appearance.options;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class B extends DefaultListCellRenderer {

  final F owner;
  final x outer;

  B(x outer, F owner) {
    this.outer = outer;
    this.owner = owner;
  }

  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // Runs first so selection colors and the default toString text are set; setText below then
    // replaces only the text for E values.
    Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    if (value instanceof com.intellij.ide.X.Y.E) {
      setText(((com.intellij.ide.X.Y.E)value).name());
    }
    return component;
  }
}
