package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * DBGP proxyinit command message.
 * Sent from IDE to dbgp proxy as registration message.
 *
 */
@ApiStatus.Internal
public class ProxyInitRequest extends DbgpOutputMessage {
  public ProxyInitRequest(int port, @NotNull String ideKey) {
    super("proxyinit");
    // "p" is the port the IDE listens on, and "k" is the key the proxy uses to route sessions to
    // this IDE.
    addParameter("p", port);
    addParameter("k", ideKey);
    addParameter("m", 1); // multiple-sessions flag
  }
}
