/*
 * Describes one workspace mode hosted in the shared prompt shell: how it is shown, its toolbar,
 * when it can launch and what it sends. Readiness changes come as a stream, so the shell can
 * recheck isReadyToLaunch.
 */
package com.intellij.air.frontend.prompt.api

import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.prompt.AgentPromptWorkspaceRequest
import com.intellij.openapi.actionSystem.ActionGroup
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentPromptWorkspaceSettingsContribution {
  val modePresentation: AgentPromptWorkspaceModePresentation
  val readinessChanges: Flow<Unit>

  fun toolbarGroup(defaultGroup: ActionGroup): ActionGroup

  fun setActive(active: Boolean)

  fun isReadyToLaunch(): Boolean

  fun workspaceRequest(): AgentPromptWorkspaceRequest

  /**
   * The shell's default launch is passed in, so an implementation can wrap it or use it instead of
   * its own launch.
   */
  suspend fun launch(
    request: AgentPromptLaunchRequest,
    defaultLaunch: suspend (AgentPromptLaunchRequest) -> AgentPromptLaunchResult,
  ): AgentPromptLaunchResult
}
