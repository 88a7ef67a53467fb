/*
 * Passes STDOUT_REQUEST and REDIRECT_REGULAR_AND_IDE to StreamRedirectRequest, adding nothing
 * else.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

public class StdoutRedirectRequest extends StreamRedirectRequest {

  public StdoutRedirectRequest() {
    super(STDOUT_REQUEST, REDIRECT_REGULAR_AND_IDE);
  }
}
