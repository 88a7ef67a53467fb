package com.intellij.ide.util;

import com.intellij.ide.Log;
import com.intellij.psi.PsiClassLike;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a class of a list by its qualified name, with its icon.
 */
public class ClassListCellRenderer extends DefaultListCellRenderer {
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    if (value instanceof PsiClassLike) {
      PsiClassLike aClass = (PsiClassLike)value;
      String name = aClass.getQualifiedName();
      setText(name != null ? name : aClass.getNameIdentifier().getName());
      setIcon(Log.getIcon(aClass, false));
    }
    return this;
  }
}
