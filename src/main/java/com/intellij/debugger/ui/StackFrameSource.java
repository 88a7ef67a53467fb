/*
 * Supplies a JDI stack frame to frame selection listeners.
 */
package com.intellij.debugger.ui;

import com.sun.jdi.StackFrame;

public interface StackFrameSource {
    public abstract StackFrame getFrame();
}
