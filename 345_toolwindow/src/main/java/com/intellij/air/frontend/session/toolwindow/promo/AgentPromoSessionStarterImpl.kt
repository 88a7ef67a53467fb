/*
 * Starts a new agent session from a promo, either for one chosen agent or for a quick-start
 * profile, by reading the session picker state, picking a launch profile and passing it to the
 * new-session launcher. Both public methods go through launch, which first needs a frame workspace
 * context and returns false without one. The profile comes in as a lambda, so it is worked out on
 * the EDT only after the workspace check passes. A null profile also gives false, and true means
 * the launcher was called.
 */
package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.air.frontend.launch.AgentPromoLaunchModel
import com.intellij.air.frontend.launch.AgentPromoSessionStarter
import com.intellij.air.frontend.launch.AgentSessionPickerStateService
import com.intellij.air.frontend.launch.agentSessionPickRow
import com.intellij.air.frontend.launch.chooseAgentSessionPick
import com.intellij.air.frontend.launch.withPromoModel
import com.intellij.air.frontend.session.toolwindow.service.frameSessionWorkspaceContext
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.ui.agentNewSessionLauncher
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull

internal class AgentPromoSessionStarterImpl : AgentPromoSessionStarter {
  override suspend fun startSession(
    project: Project,
    agentId: AgentId,
    entryPoint: AgentEntryPoint,
    model: AgentPromoLaunchModel?,
  ): Boolean {
    val stateService = project.serviceAsync<AgentSessionPickerStateService>()
    // Reads the current snapshot only, without waiting, so an agent that is not offered at this
    // moment is not started.
    val pickerState = stateService.state.value
    // A null row means the picker has no offered route for this agent, so nothing launches.
    val row = agentSessionPickRow(pickerState, agentId)
    if (row == null) {
      LOG.info("Air promo session not started: no offered route for $agentId in project=${project.name}")
      return false
    }
    return launch(project, entryPoint) {
      // The pick is chosen from the same snapshot used to find the row, not from a fresh read of
      // the state.
      chooseAgentSessionPick(row, pickerState)?.withPromoModel(model)
    }
  }

  override suspend fun startQuickStartSession(project: Project, entryPoint: AgentEntryPoint): Boolean {
    val stateService = project.serviceAsync<AgentSessionPickerStateService>()
    // waits for the first state that offers a quick start profile
    val profile = stateService.state.mapNotNull { state -> state.quickStartProfile() }.first()
    // The profile is already resolved here, so the lambda just returns it, but launch can still
    // return false when no workspace exists.
    return launch(project, entryPoint) { profile }
  }

  private suspend fun launch(
    project: Project,
    entryPoint: AgentEntryPoint,
    profile: () -> AgentPromptLaunchProfile?,
  ): Boolean {
    // Checked before switching to the EDT, so a missing workspace never reaches the profile
    // lambda.
    val workspace = project.frameSessionWorkspaceContext()
    if (workspace == null) {
      LOG.warn("Air promo session not started: no source workspace in project=${project.name}")
      return false
    }
    return withContext(Dispatchers.EDT) {
      // This return leaves only the EDT block, and its false becomes the result of launch.
      val selectedProfile = profile() ?: return@withContext false
      agentNewSessionLauncher().launch(
        workspaceId = workspace.workspaceId,
        projectWorkingDirectory = workspace.projectDirectory,
        profile = selectedProfile,
        parent = project,
        entryPoint = entryPoint,
      )
      // The launcher's own return value is not inspected, so true only reports that launch was
      // called.
      true
    }
  }
}
