/*
 * Supplies the ToolManager component: it reports ToolManager as its class and builds a new
 * ToolManagerImpl on every request.
 */
package com.intellij.tools.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.tools.ToolManager;

public class ToolManagerSetup implements ComponentSetup {
    public Class getComponentClass() {
        return ToolManager.class;
    }

    public Object createComponent() {
        // The constructor also registers the manager as a settings page and adds two macros.
        return new ToolManagerImpl();
    }
}
