package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * DBGP proxystop command message.
 * Sent from IDE to dbgp proxy to unregister IDE from proxy
 *
 */
@ApiStatus.Internal
public class ProxyStopRequest extends DbgpOutputMessage {
  public ProxyStopRequest(@NotNull String ideKey) {
    super("proxystop");
    // The key names which proxyinit registration the proxy should drop.
    addParameter("k", ideKey);
  }
}
