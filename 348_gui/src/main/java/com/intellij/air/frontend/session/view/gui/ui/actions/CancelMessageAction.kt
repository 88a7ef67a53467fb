/*
 * Cancels the message component taken from the data context. The action is shown and run only if
 * that component implements CancellableMessageComponent, and it is enabled only when that
 * component reports canCancel.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.CancellableMessageComponent
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class CancelMessageAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    // The action stays hidden when there is no component, when the component is of another type,
    // or when canCancel is false.
    e.presentation.isEnabledAndVisible = getCancellableComponent(e)?.canCancel == true
  }

  override fun actionPerformed(e: AnActionEvent) {
    getCancellableComponent(e)?.cancel()
  }

  private fun getCancellableComponent(e: AnActionEvent): CancellableMessageComponent? {
    return e.getData(GuiMessageDataKeys.MESSAGE_COMPONENT) as? CancellableMessageComponent
  }
}
