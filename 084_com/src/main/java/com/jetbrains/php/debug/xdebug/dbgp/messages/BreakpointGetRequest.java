/*
 * Builds a DBGP "breakpoint_get" command that asks about one breakpoint by its id. The reply is
 * parsed as a BreakpointGetResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public class BreakpointGetRequest extends DbgpRequest<BreakpointGetResponse> {
  public BreakpointGetRequest(@NotNull String breakpointId) {
    super("breakpoint_get");

    addParameter("d", breakpointId);
  }
}
