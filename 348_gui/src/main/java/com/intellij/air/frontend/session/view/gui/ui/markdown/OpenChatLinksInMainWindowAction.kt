/*
 * Checkbox toggle for whether links clicked in a detached chat open in the main window; the choice
 * lives in the thread GUI settings, read on each isSelected and written by setSelected.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.CheckboxAction

internal class OpenChatLinksInMainWindowAction : CheckboxAction(ThreadGuiInterfaceBundle.message("thread.gui.links.open.mode.main.frame")) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    super.update(e)
    val project = e.project
    // Hidden unless there is a project and mainFrameTarget finds a main window target for this
    // event's data context.
    e.presentation.isEnabledAndVisible = project != null && mainFrameTarget(project, e.dataContext) != null
  }

  /**
   * The state is not tied to the event; every invocation reads the same settings flag.
   */
  override fun isSelected(e: AnActionEvent): Boolean = AirThreadGuiSettings.getInstance().openLinkInMainWindowForDetachedChat

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    AirThreadGuiSettings.getInstance().openLinkInMainWindowForDetachedChat = state
  }
}
