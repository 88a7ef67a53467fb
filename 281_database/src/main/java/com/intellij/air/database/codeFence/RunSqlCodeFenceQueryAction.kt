/*
 * Toolbar action on SQL code fences that hands off to the registered Console.Jdbc.Execute.Snippet
 * action. It is visible only for finished fences that supply an editor and a virtual file. When
 * run, it dispatches a new event built from the original data context, place and input event.
 */
package com.intellij.air.database.codeFence

import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAwareAction

internal class RunSqlCodeFenceQueryAction : DumbAwareAction() {
  /**
   * update only reads data keys, so it runs on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // A missing flag counts as incomplete, because only an explicit true passes.
    val isComplete = e.getData(SQL_CODE_FENCE_IS_COMPLETE) == true
    val hasQueryContext = e.getData(CommonDataKeys.EDITOR) != null &&
                          e.getData(CommonDataKeys.VIRTUAL_FILE) != null
    e.presentation.setEnabledAndVisible(isComplete && hasQueryContext)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // If no action is registered under that id, nothing happens.
    val action = ActionUtil.getAction("Console.Jdbc.Execute.Snippet") ?: return
    val actionEvent = AnActionEvent.createEvent(
      action,
      e.dataContext,
      null,
      e.place,
      ActionUiKind.TOOLBAR,
      e.inputEvent,
    )
    ActionUtil.performAction(action, actionEvent)
  }
}
