package com.intellij.air.shared.localPeer.consent

import com.intellij.air.shared.localPeer.PeerIdentity
import org.jetbrains.annotations.ApiStatus

/** The texts that [ConsentWindow] shows. */
@ApiStatus.Internal
interface LocalPeerConsentTexts {
  /** The title of the asking window. */
  val title: String

  /** The lines that open the dialog for [peer]. */
  fun lead(peer: PeerIdentity): List<String>

  /**
   * The lines shown as comments below the details; [storable] tells whether "Allow" is offered.
   */
  fun access(storable: Boolean): List<String>

  /** The label of the row that shows the path of the indicated program. */
  val programLabel: String

  /** Shown instead of the path when it is unknown or blank. */
  val unknownProgram: String

  /** The texts of the signer row, or null to leave the row out. */
  val signer: LocalPeerConsentSignerTexts?

  /** The label of the row that shows the command line. */
  val commandLabel: String

  /** The process-id row and the words shown when the process id is unknown. */
  val pidLabel: String
  /**
   * This is shown when the process id is zero or negative.
   */
  val unknownPid: String

  /** The approving button, or null when it is never offered. */
  val allowButton: String?

  /** The allow-once button and its optional tooltip, then the deny button. */
  val allowOnceButton: String
  /**
   * This is the tooltip of the allow-once button. When null, the button has no tooltip.
   */
  val allowOnceHelp: String?
  val denyButton: String
}
