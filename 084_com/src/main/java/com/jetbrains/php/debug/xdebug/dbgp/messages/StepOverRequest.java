/*
 * Builds the DBGp "step_over" command, whose reply is parsed as a StatusResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class StepOverRequest extends DbgpRequest<StatusResponse> {
  public StepOverRequest() {
    super("step_over");
  }
}
