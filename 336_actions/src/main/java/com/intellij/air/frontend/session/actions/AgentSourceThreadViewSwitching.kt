/*
 * Moves focus between a source project and the agent sessions window, in either direction.
 * switchSourceAndThreadView picks the direction from whether the given project is the sessions
 * window. Going from a source project, it looks for a sessions project that is already open and
 * tries to focus a thread view tab for the source path; if there is none, it asks the frontend RPC
 * service to open the window. Going the other way, it opens the selected workspace project. Each
 * path returns true only when a tab was focused or a workspace project was requested.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.toolwindow.service.openableSourceProjectPath
import com.intellij.air.frontend.session.toolwindow.service.selectedOpenableSourceWorkspaceId
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentThreadViewFocusService
import com.intellij.ide.impl.ProjectUtilService
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

internal object AgentSourceThreadViewSwitching {
  /**
   * Switches between the source project and the active Agent thread's view, choosing the direction
   * from where the caller is: if the caller already sits in the sessions window, open the selected
   * source project; otherwise hop to the sessions window.
   */
  fun switchSourceAndThreadView(project: Project, entryPoint: AgentEntryPoint): Boolean {
    return if (project.isAgentSessionsWindowSync) {
      focusSourceProjectFromAgentSessionsWindow(project, entryPoint)
    }
    else {
      focusActiveThreadViewFromSourceProject(project, entryPoint)
    }
  }

  fun focusActiveThreadViewFromSourceProject(project: Project, entryPoint: AgentEntryPoint): Boolean {
    val sourceProjectPath = project.openableSourceProjectPath()
    val sessionsProject = openAgentSessionsWindowProject()
    if (sessionsProject != null) {
      // Without a source path there is no tab to match, so the window is still raised but the
      // result is false.
      val focusedThreadViewTab = sourceProjectPath != null &&
                                 sessionsProject.service<AgentThreadViewFocusService>().focusRecentOrFirstThreadViewTab(sourceProjectPath)
      if (focusedThreadViewTab) {
        sessionsProject.service<ProjectUtilService>().focusProjectWindow()
        return true
      }
      // The sessions window is raised even when no tab matched, so the user lands there while
      // false is reported.
      sessionsProject.service<ProjectUtilService>().focusProjectWindow()
      return false
    }
    // No sessions project is open, so the RPC service is asked to open or focus one; the result is
    // false because no tab was focused.
    service<AgentThreadsToolWindowModelRpcFrontendService>()
      .openOrFocusAgentSessionsWindow(project, entryPoint)
    return false
  }

  fun focusSourceProjectFromAgentSessionsWindow(project: Project, entryPoint: AgentEntryPoint): Boolean {
    // Returns false without calling the service when no openable source workspace is selected.
    val workspaceId = project.selectedOpenableSourceWorkspaceId().value ?: return false
    service<AgentThreadsToolWindowModelRpcFrontendService>()
      .openWorkspaceProject(project, workspaceId, entryPoint)
    return true
  }

  private fun openAgentSessionsWindowProject(): Project? {
    // Disposed projects are skipped; if several match, the first in the open-projects order wins.
    return ProjectManager.getInstance().openProjects.firstOrNull {
      !it.isDisposed && it.isAgentSessionsWindowSync
    }
  }
}
