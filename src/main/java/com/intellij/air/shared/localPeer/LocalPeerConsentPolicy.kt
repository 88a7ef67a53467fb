package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus

/**
 * The client-specific half of connection consent. Wiring for one client supplies: who may connect without a dialog,
 * whether an approval can be remembered, the grant key, the rate-limit bucket and the persistent grant store.
 */
@ApiStatus.Internal
interface LocalPeerConsentPolicy {
  /** Kind of client this policy serves. */
  val clientKind: String

  /** Whether [peer] is admitted with no dialog at all. */
  fun autoAllows(peer: PeerIdentity): Boolean

  /** Durable remembered-grant key for [peer], or null when the peer is not grantable. */
  fun grantKey(peer: PeerIdentity): String?

  /** Whether an approval for [peer] may be remembered. */
  fun isStorable(peer: PeerIdentity): Boolean

  /** Persistent store backing remembered grants, or null for a client that does not support them. */
  fun storedGrants(): LocalPeerGrantStore?

  /** Per-client rate-limit bucket for [peer]. */
  fun clientKey(peer: PeerIdentity): String

  /** Notification that a consent dialog ended with [outcome]. */
  fun dialogEnded(outcome: LocalPeerConsentOutcome)
}
