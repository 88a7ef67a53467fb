/*
 * Shows an open-in-editor action only when the message component implements
 * OpenInEditorMessageComponent and reports that it can open, then leaves the opening to that
 * component.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.OpenInEditorMessageComponent
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/**
 * Action for opening message content in an editor.
 * Delegates the actual opening logic to the [OpenInEditorMessageComponent] on which it's performed.
 */
internal class OpenInEditorMessageAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    // Comparing with true makes both a missing component and a false flag hide the action.
    e.presentation.isEnabledAndVisible = e.getOpenInEditorComponent()?.canOpenInEditor == true
  }

  override fun actionPerformed(e: AnActionEvent) {
    val openInEditorComponent = e.getOpenInEditorComponent() ?: return
    openInEditorComponent.openInEditor()
  }

  /**
   * update and actionPerformed share this lookup so they find the component the same way; the safe
   * cast yields null for components without the interface.
   */
  private fun AnActionEvent.getOpenInEditorComponent(): OpenInEditorMessageComponent? =
    getData(GuiMessageDataKeys.MESSAGE_COMPONENT) as? OpenInEditorMessageComponent
}
