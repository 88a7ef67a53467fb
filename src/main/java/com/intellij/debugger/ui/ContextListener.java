/*
 * Callback for when a context provider's selected debug node changes.
 */
package com.intellij.debugger.ui;

public interface ContextListener {
    public abstract void onContextChanged(ContextProvider provider);
}
