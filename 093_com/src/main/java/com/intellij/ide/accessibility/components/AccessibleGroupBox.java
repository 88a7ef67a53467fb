package com.intellij.ide.accessibility.components;

import com.intellij.accessibility.AccessibilityUtils;

import javax.accessibility.AccessibleRole;
import javax.swing.Box;

/**
 * Accessible context that reports the box as a group of elements.
 */
class AccessibleGroupBox extends Box.AccessibleBox {

  AccessibleGroupBox(AccessibleBox accessibleBox) {
    // The superclass is an inner class, so its constructor is invoked on an enclosing instance
    // through this qualified super call.
    accessibleBox.super();
  }

  @Override
  public AccessibleRole getAccessibleRole() {
    return AccessibilityUtils.GROUPED_ELEMENTS;
  }
}
