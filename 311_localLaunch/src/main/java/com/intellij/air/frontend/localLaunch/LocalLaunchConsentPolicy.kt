package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.localPeer.LocalPeerConsentOutcome
import com.intellij.air.shared.localPeer.LocalPeerConsentPolicy
import com.intellij.air.shared.localPeer.LocalPeerGrantStore
import com.intellij.air.shared.localPeer.PeerIdentity

/**
 * The local-launch consent policy: never auto-allows, delegates grant keys,
 * storability and client keys to the local-launch helpers, and reads stored
 * grants from [LocalLaunchGrants]. Dialog outcomes are ignored.
 */
class LocalLaunchConsentPolicy(private val grants: () -> LocalLaunchGrants) : LocalPeerConsentPolicy {
  override val clientKind: String get() = "local launch client"

  /**
   * No peer is auto-allowed here, whatever its signature or grantability.
   */
  override fun autoAllows(peer: PeerIdentity): Boolean = false

  override fun grantKey(peer: PeerIdentity): String? = localLaunchGrantKey(peer)

  override fun isStorable(peer: PeerIdentity): Boolean = localLaunchGrantIsStorable(peer)

  override fun clientKey(peer: PeerIdentity): String = localLaunchClientKey(peer)

  /**
   * The service is resolved through the lambda on every call, not captured when the policy is
   * built.
   */
  override fun storedGrants(): LocalPeerGrantStore = grants()

  override fun dialogEnded(outcome: LocalPeerConsentOutcome) {
  }
}
