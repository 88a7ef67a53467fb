/*
 * Lets the user open a chat message in the editor. Update shows the action only when the message
 * facts say it can be opened, and a missing facts object hides it. When triggered, it takes the
 * message component from the data context and passes it the captured input gesture.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ui.messages.OpenInEditorMessageComponent
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class OpenInEditorMessageAction : DumbAwareAction() {
  /**
   * Update runs on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = messageFacts(e)?.canOpenInEditor == true
  }

  override fun actionPerformed(e: AnActionEvent) {
    getOpenInEditorComponent(e)?.openInEditor(AirOpenGesture.capture(e.inputEvent, e.dataContext))
  }

  /**
   * Returns null when the component under the event is not an OpenInEditorMessageComponent, so
   * actionPerformed then does nothing.
   */
  private fun getOpenInEditorComponent(e: AnActionEvent): OpenInEditorMessageComponent? = e.getData(GuiMessageDataKeys.MESSAGE_COMPONENT) as? OpenInEditorMessageComponent
}
