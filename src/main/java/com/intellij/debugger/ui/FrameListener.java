/*
 * Callback for when a stack frame is chosen from a source.
 */
package com.intellij.debugger.ui;

public interface FrameListener {
    public abstract void onFrameSelected(StackFrameSource source);
}
