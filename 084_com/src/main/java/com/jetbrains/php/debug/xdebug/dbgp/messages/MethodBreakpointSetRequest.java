/*
 * Builds a breakpoint_set request of type "call" for the named function, sent under "m".
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class MethodBreakpointSetRequest extends BreakpointSetRequest {
  public MethodBreakpointSetRequest(@NotNull String functionName) {
    super();
    addParameter("t", "call");
    addParameter("m", functionName);
  }
}
