/*
 * Supplies the Local Launch wording for the shared consent prompt, with each text looked up in
 * LocalLaunchBundle on every read because the members are getters. Only access varies, depending
 * on storability and a registry flag.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.localPeer.PeerIdentity
import com.intellij.air.shared.localPeer.consent.LocalPeerConsentSignerTexts
import com.intellij.air.shared.localPeer.consent.LocalPeerConsentTexts
import com.intellij.openapi.util.registry.Registry

/**
 * The Local Launch consent card's words, on the shared consent prompt.
 */
internal object LocalLaunchConsentTexts : LocalPeerConsentTexts {
  override val title: String get() = LocalLaunchBundle.message("local.launch.consent.title")

  /**
   * The peer is ignored, so every launch gets the same single lead paragraph.
   */
  override fun lead(peer: PeerIdentity): List<String> =
    listOf(LocalLaunchBundle.message("local.launch.consent.lead"))

  override fun access(storable: Boolean): List<String> = buildList {
    // A grant that cannot be stored gets the once-only wording instead of the regular access text.
    add(LocalLaunchBundle.message(if (storable) "local.launch.consent.access" else "local.launch.consent.access.once.only"))
    // The flag defaults to false when unset; with storable false and the flag on, the list is the
    // once-only text followed by the full-access text.
    if (Registry.`is`("air.local.launch.full.access", false)) {
      add(LocalLaunchBundle.message("local.launch.consent.full.access"))
    }
  }

  override val programLabel: String get() = LocalLaunchBundle.message("local.launch.consent.executable")
  override val unknownProgram: String get() = LocalLaunchBundle.message("local.launch.consent.unknown")
  override val signer: LocalPeerConsentSignerTexts
    get() = LocalPeerConsentSignerTexts(
      LocalLaunchBundle.message("local.launch.consent.signature"),
      LocalLaunchBundle.message("local.launch.consent.unsigned"),
    )

  override val commandLabel: String get() = LocalLaunchBundle.message("local.launch.consent.command")
  override val pidLabel: String get() = LocalLaunchBundle.message("local.launch.consent.pid")
  /**
   * Shares its key with unknownProgram, so both show identical text.
   */
  override val unknownPid: String get() = LocalLaunchBundle.message("local.launch.consent.unknown")

  override val allowButton: String get() = LocalLaunchBundle.message("local.launch.consent.allow")
  override val allowOnceButton: String get() = LocalLaunchBundle.message("local.launch.consent.allow.once")
  /**
   * Returns null, so this card supplies no help text for the allow-once button.
   */
  override val allowOnceHelp: String? get() = null
  override val denyButton: String get() = LocalLaunchBundle.message("local.launch.consent.deny")
}
