/*
 * Toolbar action that sends the prompt, driven by the AgentPromptSendState it finds in the
 * action's data context. update reads that state to show, enable and describe the action, and
 * actionPerformed hands off to the state's send method. The custom button gets a help tooltip
 * built from the presentation's text and description each time it is updated.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AirPromptSendButton
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.text.HtmlChunk

import javax.swing.JComponent

class AgentPromptSendAction : DumbAwareAction(), CustomComponentAction {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // With no send state in the data context the action is hidden, not merely disabled.
    val state = e.getData(AgentPromptSendState.KEY)?.state?.value
    e.presentation.isVisible = state != null
    e.presentation.isEnabled = state?.enabled == true
    e.presentation.description = state?.shortcutsHint
  }

  override fun actionPerformed(e: AnActionEvent) {
    e.getData(AgentPromptSendState.KEY)?.send()
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    // Applies the tooltip at creation so the button has it before any later update.
    return AirPromptSendButton(this, presentation, place).also { updateCustomComponent(it, presentation) }
  }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    presentation.putClientProperty(
      ActionButton.CUSTOM_HELP_TOOLTIP,
      HelpTooltip()
        .setTitle(HtmlChunk.html().bold().addText(presentation.text.orEmpty()))
        .setDescription(HtmlChunk.text(presentation.description.orEmpty())),
    )
    (component as AirPromptSendButton).refresh()
  }
}
