/*
 * Shows context usage as a custom toolbar component. update reads the view state from the view
 * model in the data context and stores it on the presentation under STATE_KEY. The action is shown
 * only when a ratio exists and voice input is off. The component then renders the stored state, or
 * a default state if none was stored. Clicking does nothing.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.send.actions.isComposerVoiceInputActive
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.JComponent

internal class AgentPromptContextUsageAction : DumbAwareAction(), CustomComponentAction {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    val state = e.getData(AgentPromptContextUsageViewModel.DATA_KEY)?.viewState?.value
    e.presentation.putClientProperty(STATE_KEY, state)
    e.presentation.isEnabledAndVisible = state?.ratio != null && !isComposerVoiceInputActive(e)
  }

  override fun actionPerformed(e: AnActionEvent) = Unit

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    val component = AgentPromptContextUsageIndicator()
    updateCustomComponent(component, presentation)
    return component
  }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    (component as AgentPromptContextUsageIndicator).render(
      presentation.getClientProperty(STATE_KEY) ?: AgentPromptContextUsageViewState()
    )
  }
}
