/*
 * Sends the stdout command with mode REDIRECT_REGULAR_AND_IDE, which is c = 1, and expects a
 * SetResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class StdoutRedirectRequest extends StreamRedirectRequest {
  public StdoutRedirectRequest() {
    super("stdout", StreamRedirectRequest.REDIRECT_REGULAR_AND_IDE);
  }
}
