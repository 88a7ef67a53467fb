/*
 * A breakpoint set request that adds -t exception and -x with the exception name after whatever
 * the BreakpointSetRequest constructor adds.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class ExceptionBreakpointSetRequest extends BreakpointSetRequest {
  public ExceptionBreakpointSetRequest(final @NotNull String exception) {
    super();

    addParameter("t", "exception");
    addParameter("x", exception);
  }
}
