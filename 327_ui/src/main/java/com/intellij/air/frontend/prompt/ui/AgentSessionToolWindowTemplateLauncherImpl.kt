/*
 * Starts an agent session from a tool-window template: it finds the project's session workspace,
 * picks a matching routing candidate, builds a launch request from the template and passes it to
 * the backend launch service. A missing workspace or candidate is logged and returned as an
 * INVALID_PROJECT_PATH failure rather than thrown.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.sessionWorkspaceIdOrNull
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.thread.view.AgentSessionToolWindowService
import com.intellij.air.thread.view.AgentSessionToolWindowTemplate
import com.intellij.air.thread.view.AgentSessionToolWindowTemplateLauncher
import com.intellij.air.thread.view.agentUiForLaunch
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId

private val LOG = logger<AgentSessionToolWindowTemplateLauncherImpl>()

internal class AgentSessionToolWindowTemplateLauncherImpl internal constructor(
  private val project: Project,
  private val routingClient: AgentPromptProjectRoutingService,
  private val launchClient: AgentPromptBackendLaunchService,
  private val toolWindows: AgentSessionToolWindowService,
) : AgentSessionToolWindowTemplateLauncher {
  // Default wiring uses new routing and launch service instances plus the project's tool-window
  // service; the primary constructor lets all three be replaced.
  constructor(project: Project) : this(
    project = project,
    routingClient = AgentPromptProjectRoutingServiceImpl(),
    launchClient = AgentPromptBackendLaunchServiceImpl(),
    toolWindows = AgentSessionToolWindowService.getInstance(project),
  )

  override suspend fun launch(
    destination: AgentSessionViewDestination.ToolWindow,
    template: AgentSessionToolWindowTemplate,
  ): AgentPromptLaunchResult {
    val workspaceId = project.sessionWorkspaceIdOrNull()
    // Without a workspace id no routing candidate can match, so the launch stops before the
    // routing snapshot is loaded.
    if (workspaceId == null) {
      LOG.warn("The template of the session tool window ${destination.windowId} needs a project with a workspace")
      return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INVALID_PROJECT_PATH)
    }
    // A candidate must be available and belong to this workspace; if several qualify, the first in
    // snapshot order is used.
    val candidate = routingClient
      .loadProjectRoutingSnapshot(project, workspaceId)
      .candidates
      .firstOrNull { it.available && it.workspaceId == workspaceId }
    // This returns the same error code as the missing-workspace case, so only the log tells the
    // two apart.
    if (candidate == null) {
      LOG.warn(
        "The routing snapshot has no available candidate for the workspace " +
          "${workspaceId.value}, so the template of the session tool window ${destination.windowId} does not launch",
      )
      return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INVALID_PROJECT_PATH)
    }
    // The session mode id comes from the launch profile while the mode kind comes from the
    // template; the agent UI is chosen against the current windows value without forcing
    // visibility, and launch progress is not reported.
    return launchClient.launch(
      request = AgentPromptLaunchRequest(
        sessionWorkspaceId = candidate.workspaceId,
        projectRoot = candidate.projectDirectory,
        launchProfile = template.launchProfile,
        initialMessage = AgentPromptInitialMessageRequest(
          prompt = template.prompt,
          agentOptionIds = template.agentOptionIds,
          sessionModeId = template.launchProfile.sessionModeId,
          sessionModeKind = template.sessionModeKind,
        ),
        frontendProjectId = project.projectId(),
        destination = destination,
        agentUi = destination.agentUiForLaunch(forceVisible = false, windows = toolWindows.windows.value),
      ),
      progress = AgentPromptLaunchProgress.IGNORED,
    )
  }
}
