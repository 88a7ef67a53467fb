/*
 * Builds the DBGP "break" command, whose reply is parsed as a StatusResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public class BreakRequest extends DbgpRequest<StatusResponse> {
  public BreakRequest() {
    super("break");
  }
}
