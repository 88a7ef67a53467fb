/*
 * Menu action that switches between a source project and its agent thread view, and is hidden
 * entirely while the welcome-screen surfaces are hidden. Each collaborator is an injected function
 * with a production default, so update and actionPerformed run the same checks. With no project or
 * with surfaces hidden, nothing happens. Outside the agent sessions window the action always
 * targets the thread view. Inside that window it needs a selected source workspace, whose path
 * then fills the description.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.core.settings.AgentWelcomeScreenSurfacesState
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

internal class AgentThreadsSwitchSourceAndAgentThreadViewAction @JvmOverloads constructor(
  private val isAgentSessionsWindow: (Project) -> Boolean = Project::isAgentSessionsProject,
  private val selectedSourceWorkspaceId: (Project) -> SessionWorkspaceId? = { project ->
    selectedSourceProjectWorkspaceId(project)
  },
  private val switchSourceAndThreadView: (Project, AgentEntryPoint) -> Boolean = { project, entryPoint ->
    AgentSourceThreadViewSwitching.openSelectedSourceOrCurrentThreadView(project, entryPoint)
  },
  private val areWelcomeScreenSurfacesHidden: () -> Boolean = {
    service<AgentWelcomeScreenSurfacesState>().hidden.value
  },
) : DumbAwareAction() {
  // Because update runs on a background thread, every lambda it calls must work off the UI thread.
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    if (areWelcomeScreenSurfacesHidden()) {
      return
    }
    // Repeats the disabled-state check from update, so a direct invocation with nothing selected
    // in the sessions window also does nothing.
    if (isAgentSessionsWindow(project) && selectedSourceWorkspaceId(project) == null) {
      return
    }

    switchSourceAndThreadView(project, AgentEntryPoint.WINDOW_MENU)
  }

  override fun update(e: AnActionEvent) {
    val project = e.project ?: run {
      e.presentation.isEnabledAndVisible = false
      return
    }
    if (areWelcomeScreenSurfacesHidden()) {
      e.presentation.isEnabledAndVisible = false
      return
    }

    e.presentation.text = AgentSessionActionsBundle.message("action.AgentThreads.SwitchSourceAndAgentThreadView.text")
    // Ordinary project windows can always switch to their thread view, whatever is selected.
    if (!isAgentSessionsWindow(project)) {
      e.presentation.description = AgentSessionActionsBundle.message("action.AgentThreads.SwitchSourceAndAgentThreadView.to.thread.view.description")
      e.presentation.isEnabledAndVisible = true
      return
    }

    val sourceWorkspaceId = selectedSourceWorkspaceId(project)
    e.presentation.isVisible = true
    // The item stays visible but disabled, and its description explains the empty selection.
    if (sourceWorkspaceId == null) {
      e.presentation.isEnabled = false
      e.presentation.description = AgentSessionActionsBundle.message("action.AgentThreads.SwitchSourceAndAgentThreadView.empty.description")
      return
    }

    e.presentation.isEnabled = true
    // The workspace id becomes a path string only for display in the description.
    val sourceProjectPath = sourceWorkspaceId.toLegacyBackendPathString()
    e.presentation.description = AgentSessionActionsBundle.message("action.AgentThreads.SwitchSourceAndAgentThreadView.to.source.description", sourceProjectPath)
  }
}
