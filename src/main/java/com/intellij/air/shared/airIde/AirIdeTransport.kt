package com.intellij.air.shared.airIde

// The Wire to the Peer: a Byte Pipe the Frame Layer runs on.

interface AirIdeTransport {
  /** Sends the [messages]. */
  fun send(messages: ByteArray): Int

  /** Receives the next Bytes from the Peer, or null. */
  fun receive(): ByteArray?

  fun disconnect()
}

/**
 * Kept as a compile-time constant, so it can stand in when branches and annotations.
 */
const val AIR_IDE_CLOSED = 3
