package com.jetbrains.php.util.connection;

import org.jetbrains.annotations.ApiStatus;

/**
 * Describes possible states of {@link ServerConnection} lifecycle.
 */
@ApiStatus.Internal
public enum ServerConnectionStatus {
  /**
   * Set as soon as listening is requested, before any client connects.
   */
  STARTED, //established and waits for a new connection
  STOPPED,  //connection is stopped
  ;
}
