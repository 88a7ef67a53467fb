package com.intellij.debugger;

/**
 * Marker interface.
 */
public interface DebuggerMarker {
}
