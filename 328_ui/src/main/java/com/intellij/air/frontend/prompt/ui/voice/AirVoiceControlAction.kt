/*
 * Base for IDE actions that read the AirVoiceInputActions bundle from the event's data context and
 * let each subclass pick one view model from it. update copies that model's text, description,
 * icon and flags into the presentation. actionPerformed calls perform only when the model is both
 * enabled and visible.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

abstract class AirVoiceControlAction : DumbAwareAction() {
  protected abstract fun model(actions: AirVoiceInputActions): AirVoiceActionViewModel

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val model = e.getData(AirVoiceInputActions.KEY)?.let(::model)
    e.presentation.apply {
      text = model?.text
      description = model?.description
      icon = model?.icon
      // With no bundle in the context, the model is null, so the action is disabled and hidden.
      isEnabled = model?.enabled ?: false
      isVisible = model?.visible ?: false
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    val model = e.getData(AirVoiceInputActions.KEY)?.let(::model) ?: return
    if (model.enabled && model.visible) {
      model.perform()
    }
  }
}
