/*
 * Builds the DBGp "stop" command, whose reply is parsed as a StatusResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class StopRequest extends DbgpRequest<StatusResponse> {
  public StopRequest() {
    super("stop");
  }
}
