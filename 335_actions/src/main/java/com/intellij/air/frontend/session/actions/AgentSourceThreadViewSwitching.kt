/*
 * Switches between a source project and the agent sessions window. From the sessions window, it
 * opens the source workspace project of the selected thread view. From any other project, it
 * brings the sessions window forward and focuses a thread view tab for that project's workspace.
 * Each path returns true only when its own target was reached.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.core.sessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.toolwindow.service.findOpenAgentSessionsWindowProject
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentThreadViewFocusService
import com.intellij.ide.impl.ProjectUtilService
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal object AgentSourceThreadViewSwitching {
  fun switchSourceAndThreadView(project: Project, entryPoint: AgentEntryPoint): Boolean {
    return if (project.isAgentSessionsWindowSync()) {
      focusSourceProjectFromAgentSessionsWindow(project, entryPoint)
    }
    else {
      focusActiveThreadViewFromSourceProject(project, entryPoint)
    }
  }

  fun focusActiveThreadViewFromSourceProject(project: Project, entryPoint: AgentEntryPoint): Boolean {
    val workspaceId = project.sessionWorkspaceIdOrNull()
    val sessionsProject = findOpenAgentSessionsWindowProject()
    // With no sessions window open, it asks for one to be opened or focused and returns false,
    // because no thread view tab has been focused yet.
    if (sessionsProject == null) {
      service<AgentThreadsToolWindowModelRpcFrontendService>().openOrFocusAgentSessionsWindow(project, entryPoint)
      return false
    }

    // A project without a session workspace id skips tab focusing but still raises the sessions
    // window, so the method returns false.
    val focusedThreadView = workspaceId != null &&
      sessionsProject.service<AgentThreadViewFocusService>().focusRecentOrFirstThreadViewTab(workspaceId)
    sessionsProject.service<ProjectUtilService>().focusProjectWindow()
    return focusedThreadView
  }

  fun focusSourceProjectFromAgentSessionsWindow(project: Project, entryPoint: AgentEntryPoint): Boolean {
    // Returns false when the selected thread view has no source workspace with a known project
    // name.
    val workspaceId = selectedSourceProjectWorkspaceId(project) ?: return false
    service<AgentThreadsToolWindowModelRpcFrontendService>().openWorkspaceProject(
      selectedProject = project,
      workspaceId = workspaceId,
      entryPoint = entryPoint,
    )
    return true
  }
}
