package com.intellij.junie.rpc.ide.rpc.pairing

import com.intellij.air.shared.localPeer.LocalPeerConsentOutcome
import com.intellij.air.shared.localPeer.LocalPeerConsentPolicy
import com.intellij.air.shared.localPeer.LocalPeerGrantStore
import com.intellij.air.shared.localPeer.PeerIdentity
import com.intellij.air.shared.localPeer.peerBinaryGrantKey
import com.intellij.junie.rpc.ide.rpc.recordSafely

/**
 * Consent policy for Junie pair clients. Grantable clients spawned by the IDE are allowed
 * without asking; decisions are never stored, and each dialog outcome is reported to the recorder.
 */
internal class JuniePairConsentPolicy(
  @Suppress("UnstableApiUsage")
  private val recorder: PairConsentRecorder?,
) : LocalPeerConsentPolicy {

  override val clientKind: String
    get() = "Junie pair client"

  /**
   * Both conditions must hold, so a grantable peer not spawned by the IDE is not auto-allowed.
   */
  override fun autoAllows(peer: PeerIdentity): Boolean = peer.grantable && peer.spawnedByIde

  override fun grantKey(peer: PeerIdentity): String? =
    // Only a peer whose argument files are known gets a binary grant key.
    peer.takeIf { it.argumentFilesKnown }?.let { peerBinaryGrantKey(it) }

  /**
   * Always false, which matches storedGrants having no store, so no decision is kept past one
   * dialog.
   */
  override fun isStorable(peer: PeerIdentity): Boolean = false

  override fun storedGrants(): LocalPeerGrantStore? = null

  /**
   * The key depends only on the executable path, so clients started from the same path share it.
   */
  override fun clientKey(peer: PeerIdentity): String = "executable:${peer.executablePath}"

  override fun dialogEnded(outcome: LocalPeerConsentOutcome) {
    // Without a recorder the outcome is dropped and no mapping happens.
    val recorder = recorder ?: return
    // Exhaustive `when`: a new outcome will not compile until it is mapped here.
    val result = when (outcome) {
      LocalPeerConsentOutcome.ALLOWED -> PairConsentResult.ALLOWED
      LocalPeerConsentOutcome.DENIED -> PairConsentResult.DENIED
      LocalPeerConsentOutcome.CLOSED -> PairConsentResult.CLOSED
      LocalPeerConsentOutcome.TIMED_OUT -> PairConsentResult.TIMED_OUT
      LocalPeerConsentOutcome.CLIENT_GONE -> PairConsentResult.CLIENT_GONE
    }
    recordSafely("the pair consent result $result") { recorder.recordPairConsent(result) }
  }
}
