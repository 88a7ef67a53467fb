package com.intellij.ide.M.v;

import com.intellij.accessibility.AccessibilityUtils;

import javax.accessibility.AccessibleRole;
import javax.swing.Box;

class B extends Box.AccessibleBox {

    final j owner;

    B(j constructorParam) {
        // AccessibleBox is an inner class of Box, so it needs the enclosing box instance
        constructorParam.super();
        owner = constructorParam;
    }

    /**
     * Report a grouped-elements role instead of the filler role that Box's accessible context
     * reports.
     */
    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibilityUtils.GROUPED_ELEMENTS;
    }
}
