/*
 * Send button for the Send variant of the submit view state. update first settles visibility for
 * the SEND role. It then takes enablement and the tooltip hint from the Send state.
 * actionPerformed fetches the view model again and calls onSend only if the state is still Send
 * and enabled.
 */
package com.intellij.air.frontend.prompt.composer.send.actions

import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitButtonStyle
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitControlRole
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewState
import com.intellij.air.frontend.prompt.composer.send.applySendTooltip
import com.intellij.air.frontend.prompt.composer.send.createAirPromptSubmitButton
import com.intellij.air.frontend.prompt.icons.AirFrontendPromptIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.JComponent

internal class AirPromptSendButtonAction : DumbAwareAction(), CustomComponentAction {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    // If the role is available but the state is another variant, update returns after visibility
    // is set and leaves enablement and icons as they were.
    val sendState = e.applySubmitControlVisibility(AirPromptSubmitControlRole.SEND)
               as? AirPromptSubmitViewState.Send ?: return
    e.presentation.isEnabled = sendState.enabled
    e.presentation.icon = AirFrontendPromptIcons.SendButtonAccent
    e.presentation.disabledIcon = AirFrontendPromptIcons.SendButtonDisabled
    // The hint from the state feeds the tooltip on every update, so it follows state changes.
    e.presentation.applySendTooltip(sendState.hint)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val viewModel = e.performableSubmitViewModel() ?: return
    // Both checks repeat update's gating against the live state, so pressing a stale button does
    // nothing.
    val state = viewModel.state.value as? AirPromptSubmitViewState.Send ?: return
    if (state.enabled) {
      viewModel.onSend()
    }
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent =
    createAirPromptSubmitButton(this, presentation, place, AirPromptSubmitButtonStyle.ACCENT)
}
