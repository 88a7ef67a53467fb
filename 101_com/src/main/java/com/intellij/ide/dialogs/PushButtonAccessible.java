/*
 * Reports a PushButton to accessibility tools with the push-button role.
 */
package com.intellij.ide.dialogs;

import javax.accessibility.AccessibleRole;
import javax.swing.AbstractButton;

class PushButtonAccessible extends AbstractButton.AccessibleAbstractButton {
    PushButtonAccessible(PushButton button) {
        // The base is an inner class, so the enclosing button is bound through this qualified
        // super call.
        button.super();
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PUSH_BUTTON;
    }
}
