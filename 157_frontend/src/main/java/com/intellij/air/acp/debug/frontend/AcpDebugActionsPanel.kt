/*
 * Builds a debug panel of buttons that each clear one piece of stored state, plus a status label
 * that reports progress. Each button calls runAction with a suspend operation. runAction disables
 * every button, shows the running text and launches the operation in the supplied scope. When the
 * operation finishes, it switches to the EDT to re-enable the buttons and show either the success
 * message or the failed message. The buttons list and the status label are filled while the panel
 * is being built, so they are ready before any click.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls

/**
 * Each operation reports its terminal outcome (success or failed) through the status label only
 * after its `suspend` body has finished.
 *
 * The coroutine runs in [ModalityState.defaultModalityState] via [asContextElement].
 */
internal class AcpDebugActionsPanel(
  private val scope: CoroutineScope,
  private val confirmInstalledAgentsClear: () -> Boolean,
  private val clearInstalledAgents: suspend () -> Boolean,
  private val clearAgentSettings: suspend () -> Unit,
  private val clearGenerationSettingsCache: suspend () -> Boolean,
  private val clearLastUsedState: suspend () -> Unit,
  private val clearLastLaunchPick: suspend () -> Unit,
  private val clearSessionPicks: suspend () -> Unit,
  private val clearChatSettings: suspend () -> Unit,
  private val clearAiSources: suspend () -> Unit,
  private val clearAiAccess: suspend () -> Unit,
  private val clearTermsOfService: suspend () -> Unit,
) {
  /**
   * Holds every button in the order its row was built, so renderRunning and renderResult can
   * toggle all of them at once.
   */
  private val buttons = mutableListOf<JButton>()
  /**
   * Assigned by the last row of the panel builder; clicks can only happen after the panel exists,
   * so it is set before it is first read.
   */
  private lateinit var statusLabel: JLabel

  /**
   * Each row pairs a button with a comment beneath it; the final row holds the shared status
   * label.
   */
  val component: JComponent = panel {
    group(AirAcpDebugBundle.message("actions.group.clear.state")) {
      row {
        target(
          AirAcpDebugBundle.message("actions.clear.installed.agents"),
          AirAcpDebugBundle.message("actions.clear.installed.agents.description"),
        ) {
          // If the confirmation returns false, runAction is never called, so the status label and
          // the buttons keep their current state.
          if (confirmInstalledAgentsClear()) {
            runAction(AirAcpDebugBundle.message("actions.clear.installed.agents.done"), clearInstalledAgents)
          }
        }
      }
      // Operations that return Unit are wrapped as { call(); true }, so they count as successful
      // whenever they return without throwing. The same wrapping is used in the rows below.
      row {
        target(
          AirAcpDebugBundle.message("actions.clear.agent.settings"),
          AirAcpDebugBundle.message("actions.clear.agent.settings.description"),
        ) { runAction(AirAcpDebugBundle.message("actions.clear.agent.settings.done")) { clearAgentSettings(); true } }
      }
      // This operation already returns Boolean and is passed as is, so a false result shows the
      // failed message even when nothing was thrown.
      row {
        target(
          AirAcpDebugBundle.message("actions.clear.generation.settings.cache"),
          AirAcpDebugBundle.message("actions.clear.generation.settings.cache.description"),
        ) { runAction(AirAcpDebugBundle.message("actions.clear.generation.settings.cache.done"), clearGenerationSettingsCache) }
      }
      row {
        target(
          AirAcpDebugBundle.message("actions.clear.last.used"),
          AirAcpDebugBundle.message("actions.clear.last.used.description"),
        ) { runAction(AirAcpDebugBundle.message("actions.clear.last.used.done")) { clearLastUsedState(); true } }
      }
      row {
        target(
          AirAcpDebugBundle.message("actions.clear.last.launch.pick"),
          AirAcpDebugBundle.message("actions.clear.last.launch.pick.description"),
        ) { runAction(AirAcpDebugBundle.message("actions.clear.last.launch.pick.done")) { clearLastLaunchPick(); true } }
      }
      row {
        target(
          AirAcpDebugBundle.message("actions.clear.session.picks"),
          AirAcpDebugBundle.message("actions.clear.session.picks.description"),
        ) { runAction(AirAcpDebugBundle.message("actions.clear.session.picks.done")) { clearSessionPicks(); true } }
      }
      row {
        target(
          AirAcpDebugBundle.message("actions.clear.chat.settings"),
          AirAcpDebugBundle.message("actions.clear.chat.settings.description"),
        ) { runAction(AirAcpDebugBundle.message("actions.clear.chat.settings.done")) { clearChatSettings(); true } }
      }
      row {
        target(
          AirAcpDebugBundle.message("actions.clear.ai.sources"),
          AirAcpDebugBundle.message("actions.clear.ai.sources.description"),
        ) { runAction(AirAcpDebugBundle.message("actions.clear.ai.sources.done")) { clearAiSources(); true } }
      }
      row {
        target(
          AirAcpDebugBundle.message("actions.clear.ai.access"),
          AirAcpDebugBundle.message("actions.clear.ai.access.description"),
        ) { runAction(AirAcpDebugBundle.message("actions.clear.ai.access.done")) { clearAiAccess(); true } }
      }
      row {
        target(
          AirAcpDebugBundle.message("actions.clear.tos"),
          AirAcpDebugBundle.message("actions.clear.tos.description"),
        ) { runAction(AirAcpDebugBundle.message("actions.clear.tos.done")) { clearTermsOfService(); true } }
      }
      row {
        statusLabel = label(AirAcpDebugBundle.message("actions.status.ready")).component
      }
    }
  }

  /**
   * Adds the button to the buttons list as it is created, and puts the description under the row
   * as a comment.
   */
  private fun Row.target(buttonText: @Nls String, description: @Nls String, action: () -> Unit) {
    buttons += button(buttonText) { action() }.component
    rowComment(description)
  }

  /**
   * Reports one result per call: the success message if the operation returns true, and the failed
   * message if it returns false or throws.
   */
  private fun runAction(successMessage: @Nls String, operation: suspend () -> Boolean) {
    // Read on the calling thread before launching, so the coroutine runs in the modality that was
    // current when the button was clicked.
    val modalityState = ModalityState.defaultModalityState()
    renderRunning()
    scope.launch(modalityState.asContextElement()) {
      val handled = try {
        operation()
      }
      catch (e: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown here instead of being shown as
        // failed; any other exception becomes false.
        rethrowControlFlowException(e)
        false
      }
      // Swing components must be updated on the EDT, but the operation itself may have run on
      // another dispatcher.
      withContext(Dispatchers.EDT) {
        renderResult(if (handled) successMessage else AirAcpDebugBundle.message("actions.status.failed"))
      }
    }
  }

  private fun renderRunning() {
    // Disabling every button stops a second operation from being started through this panel while
    // one is still running.
    buttons.forEach { it.isEnabled = false }
    statusLabel.text = AirAcpDebugBundle.message("actions.status.running")
  }

  private fun renderResult(message: @Nls String) {
    buttons.forEach { it.isEnabled = true }
    statusLabel.text = message
    // Screen-reader users also hear the outcome, but only when the platform supports announcing.
    if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
      AccessibleAnnouncerUtil.announce(statusLabel, message, false)
    }
  }

}
