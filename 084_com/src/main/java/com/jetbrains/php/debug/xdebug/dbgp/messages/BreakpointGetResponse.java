/*
 * Parses a breakpoint_get reply. After the base response handling, the first breakpoint child in
 * the DBGP namespace fills an embedded DbgpBreakpoint, and every getter here just forwards to that
 * object.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public class BreakpointGetResponse extends DbgpResponse {
  private final DbgpBreakpoint myBreakpoint = new DbgpBreakpoint();

  @Override
  public DbgpInputMessage deserialize(Element packet) throws IOException {
    super.deserialize(packet);

    Element breakpoint = packet.getChild("breakpoint", DbgpUtil.DBGP_NAMESPACE);
    // Without a breakpoint element, the embedded breakpoint keeps its defaults: null id and state,
    // false for resolved, and no position for the type and presentation getters to read.
    if (breakpoint != null) {
      myBreakpoint.deserialize(breakpoint);
    }
    return this;
  }

  public String getBreakpointId() {
    return myBreakpoint.getBreakpointId();
  }

  public String getState() {
    return myBreakpoint.getState();
  }

  public boolean isResolved() {
    return myBreakpoint.isResolved();
  }

  public String getType() {
    return myBreakpoint.getType();
  }

  public String getPresentation() {
    return myBreakpoint.getPresentation();
  }
}
