/*
 * Builds the DBGp "step_out" command, whose reply is parsed as a StatusResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class StepOutRequest extends DbgpRequest<StatusResponse> {
  public StepOutRequest() {
    super("step_out");
  }
}
