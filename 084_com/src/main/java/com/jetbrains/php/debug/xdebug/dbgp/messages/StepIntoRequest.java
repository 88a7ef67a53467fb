/*
 * Builds the DBGp "step_into" command, whose reply is parsed as a StatusResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class StepIntoRequest extends DbgpRequest<StatusResponse> {
  public StepIntoRequest() {
    super("step_into");
  }
}
