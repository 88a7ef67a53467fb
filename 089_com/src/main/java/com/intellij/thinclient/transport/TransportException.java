/*
 * Checked transport exception that also holds a static, process-wide array of breakpoint types,
 * read and replaced by Envelope and SessionKey. The static initializer sets a five-slot array if
 * none is set.
 */
package com.intellij.thinclient.transport;

import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

public class TransportException extends BaseTransportException{

  private static ThinClientLineBreakpointType[] breakpointTypes;

  static {
    if (getBreakpointTypes() == null) {
      setBreakpointTypes(new ThinClientLineBreakpointType[5]);
    }
  }

  public TransportException() {}

  public TransportException(String s) {
    super(s);
  }

  /**
   * Replaces the array seen by every reader; null is accepted and flips the null-branches in
   * Envelope and SessionKey.
   */
  public static void setBreakpointTypes(ThinClientLineBreakpointType[] breakpointTypes1) {
    breakpointTypes = breakpointTypes1;
  }

  public static ThinClientLineBreakpointType[] getBreakpointTypes() {
    return breakpointTypes;
  }
}
