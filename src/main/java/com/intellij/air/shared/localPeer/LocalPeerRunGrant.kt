/*
 * Holds a key, a peer identity and grantedAt; equal when all three match.
 */
package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class LocalPeerRunGrant(val key: String, val peer: PeerIdentity, val grantedAt: Long)
