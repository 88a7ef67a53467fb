/*
 * Panel that substitutes its own accessible context for the default one, building it on first
 * request.
 */
package com.intellij.ide.dialogs;

import java.awt.LayoutManager;

import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;

class AccessiblePanel extends JPanel {
    AccessiblePanel(LayoutManager layout) {
        super(layout);
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // Built once and cached in the inherited field, so every later call returns the same
        // context.
        if (accessibleContext == null) {
            accessibleContext = new AccessiblePanelContext(this);
        }
        return accessibleContext;
    }
}
