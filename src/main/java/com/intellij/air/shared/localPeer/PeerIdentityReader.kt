package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus

/**
 * Resolves the OS identity of the process on the far end of a local-peer socket.
 *
 * A reader maps a handle for the connected peer to a [PeerIdentity].
 */
@ApiStatus.Internal
fun interface PeerIdentityReader {
  /** Reads the identity of the peer behind [conn]. */
  fun read(conn: Long): PeerIdentity
}
