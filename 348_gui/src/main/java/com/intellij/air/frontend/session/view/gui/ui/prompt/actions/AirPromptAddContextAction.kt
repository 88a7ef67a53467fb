/*
 * Shows a toolbar button that opens the add-context popup for the prompt input. Its tooltip
 * reports how many explicit context items are pending. update reads the context model, while
 * actionPerformed reads a separate input model and anchors the popup to the clicked button.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.air.frontend.prompt.ui.showAgentPromptAddContextPopup
import com.intellij.air.frontend.session.view.gui.ui.prompt.attachments.AirPromptInput
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptContextModel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.DumbAware

internal class AirPromptAddContextAction : AnAction(), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  /**
   * Visibility depends only on AirPromptContextModel being present. A missing model or a count of
   * zero falls back to the generic description.
   */
  override fun update(e: AnActionEvent) {
    val model = e.getData(AirPromptContextModel.DATA_KEY)
    e.presentation.isEnabledAndVisible = model != null
    e.presentation.description = if (model != null && model.explicitContextItemCount > 0) {
      ThreadGuiInterfaceBundle.message(
        "chat.input.context.items.pending",
        model.explicitContextItemCount,
      )
    }
    else {
      ThreadGuiInterfaceBundle.message("action.Air.Chat.Prompt.AddContext.description")
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    val inputModel = e.getData(AirPromptInput.DATA_KEY) ?: return
    // The popup needs an ActionButton as its anchor, so an invocation whose input event source is
    // anything else does nothing.
    val button = (e.inputEvent?.source as? ActionButton) ?: return
    showAgentPromptAddContextPopup(inputModel.addContextModel, button, true)
  }
}
