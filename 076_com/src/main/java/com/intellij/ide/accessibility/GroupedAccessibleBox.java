package com.intellij.ide.accessibility;

import com.intellij.accessibility.AccessibilityUtils;

import javax.accessibility.AccessibleRole;
import javax.swing.Box;

class GroupedAccessibleBox extends Box.AccessibleBox {

  GroupedAccessibleBox(ConsentBox this$) {
    // AccessibleBox is an inner class of Box, so it must be bound to the enclosing box.
    this$.super();
  }

  // reports the box as a group of elements to assistive technologies
  @Override
  public AccessibleRole getAccessibleRole() {
    return AccessibilityUtils.GROUPED_ELEMENTS;
  }
}
