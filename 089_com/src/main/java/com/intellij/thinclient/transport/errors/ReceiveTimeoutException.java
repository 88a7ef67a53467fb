/*
 * Unchecked exception that marks a receive timeout. It is cheap to throw because no stack trace is
 * recorded. It also holds a static types array that DatagramTransport and InetPeerAddress read to
 * choose between code paths.
 */
package com.intellij.thinclient.transport.errors;

import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

public class ReceiveTimeoutException extends RuntimeException {
  // No stack trace is captured.
  @Override
  public synchronized Throwable fillInStackTrace() {
    return this;
  }

  private static ThinClientLineBreakpointType[] types;

  static {
    if (getTypes() != null) {
      setTypes(new ThinClientLineBreakpointType[2]);
    }
  }

  /**
   * The array is stored as given and shared by every reader, with no copy and no synchronisation.
   */
  public static void setTypes(ThinClientLineBreakpointType[] types) {
    ReceiveTimeoutException.types = types;
  }

  public static ThinClientLineBreakpointType[] getTypes() {
    return types;
  }
}
