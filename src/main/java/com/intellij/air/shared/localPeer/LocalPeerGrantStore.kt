package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus

/**
 * Durable store of "always allow" local-peer grants, keyed by a policy's grant key. [has] tells whether a grant exists;
 * [add] records a new grant; [remove] revokes one.
 */
@ApiStatus.Internal
interface LocalPeerGrantStore {
  fun has(key: String): Boolean

  /**
   * [key] is the policy's grantKey for [peer]. [grantedAt] is supplied by the caller.
   */
  fun add(key: String, peer: PeerIdentity, grantedAt: Long)

  fun remove(key: String)
}
