package com.intellij.air.frontend.session.view.gui.ui.prompt.send.actions

import com.intellij.air.frontend.prompt.composer.send.actions.isComposerVoiceInputActive
import com.intellij.air.frontend.session.view.gui.ui.prompt.send.AirPromptSessionSubmitViewModel
import com.intellij.openapi.actionSystem.AnActionEvent

/**
 * Returns the submit view model and shows the action, or hides the action and returns null
 * when there is no model or voice input is active.
 */
fun AnActionEvent.shownSubmitViewModel(): AirPromptSessionSubmitViewModel? {
  val model = AirPromptSessionSubmitViewModel.of(dataContext)
          ?: run {
            presentation.isEnabledAndVisible = false
            return null
          }
  // Voice input hides the action even when a model exists.
  if (isComposerVoiceInputActive(this)) {
    presentation.isEnabledAndVisible = false
    return null
  }
  // Resets to visible and enabled, and callers then narrow the enabled flag per state.
  presentation.isEnabledAndVisible = true
  return model
}
