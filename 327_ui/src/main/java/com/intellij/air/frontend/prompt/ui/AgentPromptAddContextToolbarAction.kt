/*
 * Toolbar action that opens the add-context popup. update reads the view model from the data
 * context, shows or hides the action from its availability, and sets a description from the
 * pending item count. actionPerformed picks an anchor from the clicked button, the editor or the
 * focused component, then asks the view model to build and show the popup.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.DumbAware
import javax.swing.JComponent

internal class AgentPromptAddContextToolbarAction : AnAction(), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    val viewModel = e.getData(AgentPromptAddContextViewModel.DATA_KEY)
    // A missing view model counts as unavailable, so the action is hidden.
    val available = viewModel?.isAvailable?.value ?: false
    e.presentation.setEnabledAndVisible(available)
    // With no view model there is no count to describe, so the description is left unchanged.
    if (viewModel == null) return
    val selectedCount = viewModel.explicitContextItemCount.value
    // For example, a count of 3 gives the pending-items message with 3, while 0 falls back to the
    // action's default description.
    val description = if (selectedCount > 0) {
      AgentPromptBundle.message("chat.input.context.items.pending", selectedCount)
    } else {
      AgentPromptBundle.message("action.$ADD_CONTEXT_ACTION_ID.description")
    }
    e.presentation.setDescription(description)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val viewModel = e.getData(AgentPromptAddContextViewModel.DATA_KEY) ?: return
    val button = e.inputEvent?.source as? ActionButton
    val editorComponent = e.getData(CommonDataKeys.EDITOR)?.component
    val contextComponent = e.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) as? JComponent
    // If no anchor qualifies, nothing is shown.
    val anchor = addContextPopupAnchor(
      button = button,
      prompt = editorComponent,
      focused = contextComponent,
    ) ?: return
    // A null popup model means there is nothing to offer, so no popup opens.
    val model = viewModel.createPopupModel() ?: return
    viewModel.showPopup(model, anchor)
  }
}
