/*
 * Provides a popup action that opens an agent session in a new tool window named by the user.
 * update and actionPerformed share the same checks: a project, the enabled tool window service,
 * and a resolved target. The constructor takes these steps as function values with working
 * defaults, so each can be replaced.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.thread.view.AgentSessionToolWindowService
import com.intellij.air.thread.view.showSessionToolWindowNameDialog
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import kotlinx.coroutines.launch

internal class AgentThreadsOpenSessionInToolWindowAction(
  private val isEnabled: (Project) -> Boolean = { project ->
    AgentSessionToolWindowService.getInstance(project).isEnabled()
  },
  private val resolveTarget: (AnActionEvent) -> AgentThreadsOpenSessionInToolWindowTarget? = ::resolveAgentThreadsOpenSessionInToolWindowTarget,
  private val promptForName: (Project, String) -> String? = ::showSessionToolWindowNameDialog,
  private val openInToolWindow: suspend (Project, SessionSummary, String) -> Unit = ::openSessionInToolWindow,
) : DumbAwareAction() {
  override fun update(e: AnActionEvent) {
    val project = e.project
    if (project == null || !isEnabled(project)) {
      e.presentation.setEnabledAndVisible(false)
      return
    }
    val target = resolveTarget(e)
    // With a target the action stays visible but is greyed out when the target's enabled flag is
    // false.
    e.presentation.isVisible = target != null
    e.presentation.isEnabled = target?.enabled == true
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    // Repeats the checks from update so nothing opens for a target that update would have
    // disabled.
    if (!isEnabled(project)) return
    val target = resolveTarget(e) ?: return
    if (!target.enabled) return
    // A null name stops the action before any window is created.
    val name = promptForName(target.project, target.session.title) ?: return
    // Opening suspends, so it runs on the event's coroutine scope instead of blocking the caller.
    e.coroutineScope.launch {
      openInToolWindow(target.project, target.session, name)
    }
  }

  // update runs on a background thread, so isEnabled and resolveTarget are called off the UI
  // thread.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
