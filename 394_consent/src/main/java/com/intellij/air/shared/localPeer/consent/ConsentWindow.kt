/*
 * Builds the modal consent dialog for one peer and turns the button pressed into an answer. The
 * primary constructor stores the peer and texts, and the init block sets the title and calls
 * init(), which builds the center panel and the buttons. Each button closes the dialog with its
 * own exit code, and answer() maps that code back to a LocalPeerConsentAnswer once show() has
 * returned.
 */
package com.intellij.air.shared.localPeer.consent

import com.intellij.air.shared.localPeer.LocalPeerConsentAnswer
import com.intellij.air.shared.localPeer.PeerIdentity
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.text
import java.awt.event.ActionEvent
import javax.swing.Action
import javax.swing.JComponent

/**
 * The modal window that asks whether the indicated program may be given access.
 *
 * It shows the program's path, its signer, its command line when known, and its process id.
 *
 * "Allow" is offered only when [offersAllow] is set. Deny is the default and focused button.
 */
internal class ConsentWindow(
  private val peer: PeerIdentity,
  private val offersAllow: Boolean,
  private val texts: LocalPeerConsentTexts,
) : DialogWrapper(true) {
  /**
   * init() is what calls createCenterPanel and createActions, which read peer, offersAllow and
   * texts, so those must be assigned first; the primary constructor does that before this block
   * runs.
   */
  init {
    title = texts.title
    init()
  }

  /**
   * Meant to be read after show() returns. Any exit code other than the three button codes yields
   * CLOSED, including DialogWrapper's cancel code.
   */
  fun answer(): LocalPeerConsentAnswer = when (exitCode) {
    ALLOW_EXIT_CODE -> LocalPeerConsentAnswer.ALLOW
    ALLOW_ONCE_EXIT_CODE -> LocalPeerConsentAnswer.ALLOW_ONCE
    DENY_EXIT_CODE -> LocalPeerConsentAnswer.DENY
    else -> LocalPeerConsentAnswer.CLOSED
  }

  override fun createCenterPanel(): JComponent {
    val signature = peer.codeSignature
    val executable = peer.executablePath.takeUnless { it.isNullOrBlank() } ?: texts.unknownProgram
    // Null unless the arguments are known and non-empty, so command is null and its row is left
    // out.
    val argumentsKnown = peer.arguments.takeIf { peer.argumentsKnown && it.isNotEmpty() }
    val command = argumentsKnown?.joinToString(" ")
    // A pid of 0 or below is shown as unknown.
    val pid = if (peer.pid > 0) peer.pid.toString() else texts.unknownPid
    val signer = texts.signer
    return panel {
      texts.lead(peer).forEach { row { text(it.plain()) } }
      row(texts.programLabel) {
        textField().text(executable).align(AlignX.FILL).applyToComponent { isEditable = false }
      }
      if (signer != null) {
        // "signingId (teamId)" only when a signature with a team id exists, e.g. signing id a.b
        // with team X gives "a.b (X)"; otherwise the unsigned text.
        val signerValue = signature?.takeIf { it.teamId != null }?.let { "${it.signingId} (${it.teamId})" } ?: signer.unsigned
        row(signer.label) { text(signerValue.plain()) }
      }
      if (command != null) {
        row(texts.commandLabel) {
          textArea().text(command).align(AlignX.FILL).applyToComponent {
            isEditable = false
            lineWrap = true
            rows = COMMAND_ROWS
            // Puts the caret at the start so a long, wrapped command shows from its beginning.
            caretPosition = 0
          }
        }
      }
      row(texts.pidLabel) { label(pid) }
      texts.access(offersAllow).forEach { row { comment(it.plain()) } }
    }
  }

  override fun createActions(): Array<Action> {
    val deny = ExitAction(texts.denyButton, DENY_EXIT_CODE)
    // Deny is both the default and the focused action, so pressing Enter denies.
    deny.putValue(DEFAULT_ACTION, true)
    deny.putValue(FOCUSED_ACTION, true)
    val allowOnce = ExitAction(texts.allowOnceButton, ALLOW_ONCE_EXIT_CODE).apply {
      texts.allowOnceHelp?.let { putValue(Action.SHORT_DESCRIPTION, it) }
    }
    val allow = texts.allowButton
    // Allow comes first and only when the texts supply it and offersAllow is set; otherwise just
    // allow-once and deny.
    return if (allow != null && offersAllow) arrayOf(ExitAction(allow, ALLOW_EXIT_CODE), allowOnce, deny) else arrayOf(allowOnce, deny)
  }

  private inner class ExitAction(name: String, private val code: Int) : DialogWrapperAction(name) {
    override fun doAction(e: ActionEvent) = close(code)
  }
}
