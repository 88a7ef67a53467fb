/*
 * Supplies the debug node currently selected in a debugger view.
 */
package com.intellij.debugger.ui;

import com.intellij.debugger.ui.impl.nodes.DebugNode;

public interface ContextProvider {
    public abstract DebugNode getNode();
}
