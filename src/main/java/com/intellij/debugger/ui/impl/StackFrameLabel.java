/*
 * Wraps a JDI stack frame with a display string computed once in the constructor, in the form
 * method():line, declaring type, and returns that string from toString so the label can be shown
 * directly.
 */
package com.intellij.debugger.ui.impl;

import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.TypeComponent;

public class StackFrameLabel {
  private StackFrame stackFrame;
  private String description;

  public StackFrameLabel(StackFrame stackFrame) {
    this.stackFrame = stackFrame;

    StringBuffer buffer = new StringBuffer();

    Location location = stackFrame.location();
    if (location != null) {
      TypeComponent method = location.method();

      if (method != null) {
        buffer.append(method.name());
        buffer.append("()");
      }

      // A line number of zero or less is left out, so a frame without line information shows e.g.
      // run(), com.example.Worker.
      int line = location.lineNumber();
      if (line > 0) {
        buffer.append(':');
        buffer.append(line);
      }

      ReferenceType type = location.declaringType();

      if (type != null) {
        buffer.append(", ");
        buffer.append(type.name());
      }
    }

    description = buffer.toString();
  }

  public StackFrame getStackFrame() {
    return stackFrame;
  }

  public String getDescription() {
    return description;
  }

  public String toString() {
    return getDescription();
  }
}
