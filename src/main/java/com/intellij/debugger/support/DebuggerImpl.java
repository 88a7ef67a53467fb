/*
 * Empty class implementing DebuggerMarker, adding no members.
 */
package com.intellij.debugger.support;

import com.intellij.debugger.DebuggerMarker;

public class DebuggerImpl implements DebuggerMarker {
}
