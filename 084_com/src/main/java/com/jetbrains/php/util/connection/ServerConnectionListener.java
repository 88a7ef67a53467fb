package com.jetbrains.php.util.connection;

import java.util.EventListener;

import org.jetbrains.annotations.ApiStatus;

/**
 * A listener for handling different stages of {@link ServerConnection} lifecycle.
 */
public interface ServerConnectionListener<C extends ServerConnection> extends EventListener {
  /**
   * @param serverConnection server which changed its status.
   * @param newStatus        new status.
   */
  @ApiStatus.Internal
  void statusChanged(C serverConnection, ServerConnectionStatus newStatus);
}
