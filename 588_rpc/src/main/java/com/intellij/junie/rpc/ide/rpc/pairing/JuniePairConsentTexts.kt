/*
 * Supplies the localized wording of the Junie pair consent dialog by reading each string from
 * JunieRpcBundle whenever a member is accessed, so nothing is cached between dialogs. allowButton
 * and signer return null, while the allow-once and deny labels always resolve to bundle messages.
 */
package com.intellij.junie.rpc.ide.rpc.pairing

import com.intellij.air.shared.localPeer.PeerIdentity
import com.intellij.air.shared.localPeer.consent.LocalPeerConsentSignerTexts
import com.intellij.air.shared.localPeer.consent.LocalPeerConsentTexts
import com.intellij.junie.rpc.ide.rpc.JunieRpcBundle

internal object JuniePairConsentTexts : LocalPeerConsentTexts {
  /**
   * The lead names the client by its executable file name; a null or blank path, or one with no
   * file name such as a root, falls back to the unknown-client message, and the check paragraph
   * always follows.
   */
  override fun lead(peer: PeerIdentity): List<String> = listOf(
    JunieRpcBundle.message(
      "junie.rpc.pair.dialog.lead",
      pairExecutableFileName(peer.executablePath) ?: JunieRpcBundle.message("junie.rpc.pair.dialog.client.name.unknown"),
    ),
    JunieRpcBundle.message("junie.rpc.pair.dialog.check"),
  )

  /**
   * The storable flag is ignored, so the same three paragraphs come back either way; the last uses
   * the same key that allowOnceHelp reads.
   */
  override fun access(storable: Boolean): List<String> = listOf(
    JunieRpcBundle.message("junie.rpc.pair.dialog.access"),
    JunieRpcBundle.message("junie.rpc.pair.dialog.access.details"),
    JunieRpcBundle.message("junie.rpc.pair.dialog.allow.once.help"),
  )

  override val programLabel: String
    get() = JunieRpcBundle.message("junie.rpc.pair.dialog.client.path")
  override val unknownProgram: String
    get() = JunieRpcBundle.message("junie.rpc.pair.dialog.client.path.unknown")
  override val commandLabel: String
    get() = JunieRpcBundle.message("junie.rpc.pair.dialog.client.arguments")
  override val pidLabel: String
    get() = JunieRpcBundle.message("junie.rpc.pair.dialog.client.pid")
  override val unknownPid: String
    get() = JunieRpcBundle.message("junie.rpc.pair.dialog.client.pid.unknown")
  override val allowButton: String?
    get() = null
  override val allowOnceButton: String
    get() = JunieRpcBundle.message("junie.rpc.pair.dialog.allow.once")
  override val allowOnceHelp: String
    get() = JunieRpcBundle.message("junie.rpc.pair.dialog.allow.once.help")
  override val denyButton: String
    get() = JunieRpcBundle.message("junie.rpc.pair.dialog.deny")
  override val signer: LocalPeerConsentSignerTexts?
    get() = null
  override val title: String
    get() = JunieRpcBundle.message("junie.rpc.pair.dialog.title")
}
