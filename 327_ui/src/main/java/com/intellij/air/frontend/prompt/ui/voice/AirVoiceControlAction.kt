/*
 * Presents a single voice control from a view model that subclasses pick out of the current voice
 * input snapshot. The model comes from AirVoiceInputViewModel.KEY in the data context, or from the
 * view model registered in the focused component's hierarchy. Its text, icon and flags fill the
 * presentation. The action runs, and promotes itself over other actions on the same shortcut, only
 * while that model is both enabled and visible.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.openapi.actionSystem.ActionPromoter
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.project.DumbAwareAction

/**
 * Base action for the single visible voice control. Subclasses pick the model to show
 * from the current voice input actions.
 */
internal abstract class AirVoiceControlAction : DumbAwareAction(), ActionPromoter {
  protected abstract fun model(actions: AirVoiceInputActions): AirVoiceActionViewModel

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val model = voiceActions(e.dataContext)?.let(::model)
    e.presentation.apply {
      text = model?.text
      description = model?.description
      icon = model?.icon
      // Comparing with true means a missing model leaves the control disabled and hidden.
      isEnabled = model?.enabled == true
      isVisible = model?.visible == true
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    val model = voiceActions(e.dataContext)?.let(::model) ?: return
    if (model.enabled && model.visible) {
      model.perform()
    }
  }

  override fun promote(actions: List<AnAction>, context: DataContext): List<AnAction>? =
    when {
      // Promotion looks only at the focused component's scope; a missing view model or snapshot,
      // or a hidden or disabled model, gives null, so no action is promoted.
      focusedVoiceInput(context)?.snapshot()?.let(::model)?.let { it.enabled && it.visible } == true ->
        listOf(this)
      else ->
        null
    }

  private fun voiceActions(context: DataContext): AirVoiceInputActions? =
    (context.getData(AirVoiceInputViewModel.KEY) ?: focusedVoiceInput(context))?.snapshot()

  private fun focusedVoiceInput(context: DataContext): AirVoiceInputViewModel? =
    voiceInputInScope(context.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT))
}
