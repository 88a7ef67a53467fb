package com.jetbrains.rdserver.handshake.channels

import com.intellij.platform.split.connection.Y.Y.a

/**
 * A set of communication channels designed for server.
 */
interface ConnectionChannels : com.intellij.platform.split.connection.Y.Y.Y {
  /**
   * A reference to channel
   * used for sending data to client.
   */
  fun getSendChannel(): a

  /**
   * A reference to channel
   * used for receiving data from client.
   */
  fun getReceiveChannel(): a

  /**
   * A reference to channel
   * used for sending service data to client.
   */
  fun getControlChannel(): a

  // Timeout setters.
  fun setConnectTimeout(duration: Long)
  /**
   * The duration's type carries no unit, so callers and implementations must agree on one, here
   * and for the write timeout.
   */
  fun setReadTimeout(duration: Long)
  fun setWriteTimeout(duration: Long)
}
