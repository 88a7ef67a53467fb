/*
 * Adds the composer's prompt to a queue through the submit view model. update settles visibility
 * for the QUEUE role and takes enablement from queueEnabled. actionPerformed reads the same flag
 * again from the live state before calling onAddToQueue.
 */
package com.intellij.air.frontend.prompt.composer.send.actions

import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitButtonStyle
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitControlRole
import com.intellij.air.frontend.prompt.composer.send.createAirPromptSubmitButton
import com.intellij.air.frontend.prompt.icons.AirFrontendPromptIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.actionSystem.ex.TooltipDescriptionProvider
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.JComponent

internal class AirPromptAddToQueueAction : DumbAwareAction(), CustomComponentAction, TooltipDescriptionProvider {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun actionPerformed(e: AnActionEvent) {
    val viewModel = e.performableSubmitViewModel() ?: return
    // This re-checks the live state, because it may have changed since the last update; a stale
    // enabled button then does nothing. While voice dictation is active,
    // performableSubmitViewModel has already returned null.
    if (viewModel.state.value.queueEnabled) {
      viewModel.onAddToQueue()
    }
  }

  override fun update(e: AnActionEvent) {
    // When this is null, applySubmitControlVisibility has already hidden and disabled the action.
    val state = e.applySubmitControlVisibility(AirPromptSubmitControlRole.QUEUE) ?: return
    e.presentation.isEnabled = state.queueEnabled
    // Icons are set only for toolbar presentations; in other places update leaves the icon
    // untouched.
    if (e.isFromActionToolbar) {
      e.presentation.icon = AirFrontendPromptIcons.AddToQueueButtonAccent
      e.presentation.disabledIcon = AirFrontendPromptIcons.AddToQueueButtonDisabled
    }
  }

  /**
   * This uses the same accent style as the send button.
   */
  override fun createCustomComponent(presentation: Presentation, place: String): JComponent =
    createAirPromptSubmitButton(this, presentation, place, AirPromptSubmitButtonStyle.ACCENT)
}
