/*
 * Base class for stream redirect commands: the subclass supplies the command name, and the
 * redirect mode is sent as parameter c. Replies are parsed as SetResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public abstract class StreamRedirectRequest extends DbgpRequest<SetResponse> {
  public final static int REDIRECT_REGULAR = 0;
  public final static int REDIRECT_REGULAR_AND_IDE = 1;
  /**
   * Mode values for redirectTo; StdoutRedirectRequest passes 1.
   */
  public final static int IDE = 2;

  protected StreamRedirectRequest(@NotNull final String name, int redirectTo) {
    super(name);
    addParameter("c", redirectTo);
  }
}
