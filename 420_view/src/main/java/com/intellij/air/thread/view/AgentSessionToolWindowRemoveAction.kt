/*
 * Context-menu action on a tool window that is shown only for windows listed in the project's
 * agent session tool window service. When clicked, it removes that window through removeWindow,
 * launched in the event's coroutine scope.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.DumbAwareAction
import kotlinx.coroutines.launch

/** Removes the tool window that is the context-menu target. */
internal class AgentSessionToolWindowRemoveAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(event: AnActionEvent) {
    val project = event.project
    val windowId = event.getData(PlatformDataKeys.TOOL_WINDOW)?.id
    // If the service lookup yields null, or its windows map lacks this id, the action is hidden
    // and disabled.
    event.presentation.isEnabledAndVisible = project != null &&
      windowId != null &&
      project.agentSessionToolWindowServiceImplIfCreated()?.windows?.value?.containsKey(windowId) == true
  }

  override fun actionPerformed(event: AnActionEvent) {
    val project = event.project ?: return
    // Returns silently when the event carries no project or no tool window.
    val windowId = event.getData(PlatformDataKeys.TOOL_WINDOW)?.id ?: return
    event.coroutineScope.launch {
      removeWindow(project, windowId)
    }
  }
}
