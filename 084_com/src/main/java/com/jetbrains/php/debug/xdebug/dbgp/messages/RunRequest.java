/*
 * Builds the DBGp "run" command, whose reply is parsed as a StatusResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class RunRequest extends DbgpRequest<StatusResponse> {
  public RunRequest() {
    super("run");
  }
}
