/*
 * Stop control for a running prompt. update settles visibility for the STOP role and puts the
 * keyboard shortcut in the tooltip. actionPerformed and promote both find the view model only when
 * its state is Running. Stopping therefore does nothing otherwise. While the state is Running,
 * promote puts this action ahead of the other actions that match the same input.
 */
package com.intellij.air.frontend.prompt.composer.send.actions

import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitButtonStyle
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitControlRole
import com.intellij.air.frontend.prompt.composer.send.applyStopTooltip
import com.intellij.air.frontend.prompt.composer.send.createAirPromptSubmitButton
import com.intellij.air.frontend.prompt.icons.AirFrontendPromptIcons
import com.intellij.openapi.actionSystem.ActionPromoter
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.JComponent

internal class AirPromptStopAction : DumbAwareAction(), ActionPromoter, CustomComponentAction {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    // The action is enabled only when available; when it is hidden, applySubmitControlVisibility
    // has already disabled it.
    if (e.applySubmitControlVisibility(AirPromptSubmitControlRole.STOP) != null) {
      e.presentation.isEnabled = true
    }
    if (e.isFromActionToolbar) {
      e.presentation.icon = AirFrontendPromptIcons.StopButton
    }
    // Empty shortcut text, meaning no keyboard shortcut is bound to ID, becomes null for the
    // tooltip.
    e.presentation.applyStopTooltip(KeymapUtil.getFirstKeyboardShortcutText(ID).takeIf { it.isNotEmpty() })
  }

  override fun actionPerformed(e: AnActionEvent) {
    // This bypasses performableSubmitViewModel, so voice dictation does not block stopping.
    runningSubmitViewModel(e.dataContext)?.onStop()
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent =
    createAirPromptSubmitButton(this, presentation, place, AirPromptSubmitButtonStyle.STOP)

  /** Promotes this action over the others while the composer's view model is running. */
  override fun promote(actions: List<AnAction>, context: DataContext): List<AnAction>? =
    if (runningSubmitViewModel(context) != null) listOf(this) else null

  internal companion object {
    /**
     * Keymap ID that update uses to look up the shortcut shown in the tooltip.
     */
    const val ID: String = "Air.Chat.Prompt.Stop"
  }
}
