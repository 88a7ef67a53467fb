/*
 * List renderer that reuses this one label for every cell, copying in the selection and focus
 * flags and showing the value's text, or empty text for null.
 */
package com.intellij.ui;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.intellij.ui.plaf.menu.SelectableLabel;

public class ListCellLabel extends SelectableLabel
        implements ListCellRenderer{

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    Component c = this;
    hasFocus = cellHasFocus;
    selected = isSelected;
    setText (value==null?"":value.toString());
    // The selected foreground is used only when the cell is both selected and focused; selected
    // but unfocused cells keep the normal color.
    if (cellHasFocus && isSelected)
      c.setForeground(getSelectedForeground());
    else
      c.setForeground(getNormalForeground());
    return (c);
  }
}
