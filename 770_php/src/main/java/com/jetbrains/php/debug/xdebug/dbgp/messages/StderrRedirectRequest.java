/*
 * Passes STDERR_REQUEST and REDIRECT_REGULAR_AND_IDE to StreamRedirectRequest, adding nothing
 * else.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

public class StderrRedirectRequest extends StreamRedirectRequest {

  public StderrRedirectRequest() {
    super(STDERR_REQUEST, REDIRECT_REGULAR_AND_IDE);
  }
}
