/*
 * Builds a DBGP "breakpoint_remove" command for one breakpoint id. The reply is parsed as a
 * BreakpointRemoveResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public class BreakpointRemoveRequest extends DbgpRequest<BreakpointRemoveResponse> {
  public BreakpointRemoveRequest(@NotNull String breakpointId) {
    super("breakpoint_remove");

    addParameter("d", breakpointId);
  }
}
