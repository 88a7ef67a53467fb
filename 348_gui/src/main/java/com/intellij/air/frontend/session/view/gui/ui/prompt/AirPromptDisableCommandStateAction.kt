/*
 * Provides a toolbar action that disables one command state by its id. update shows the action
 * only when STATES holds that id and a HANDLER is present, and takes the label and description
 * from the matching state. actionPerformed checks the id against STATES again before it calls the
 * handler.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAwareAction

private class AirPromptDisableCommandStateAction(
  val id: String,
) : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    val state = e.getData(AirPromptCommandStateKeys.STATES)?.firstOrNull { it.id == id }

    e.presentation.setEnabledAndVisible(state != null && e.getData(AirPromptCommandStateKeys.HANDLER) != null)
    e.presentation.text = state?.title
    e.presentation.description = state?.disableText
    e.presentation.icon = AllIcons.Actions.Close
    e.presentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Membership is checked again at invocation rather than relying on update. A missing STATES
    // list compares as false, so nothing happens.
    val shouldDisable = e.getData(AirPromptCommandStateKeys.STATES)?.any { it.id == id } == true
    if (shouldDisable) {
      e.getData(AirPromptCommandStateKeys.HANDLER)?.disableCommandState(id)
    }
  }
}
