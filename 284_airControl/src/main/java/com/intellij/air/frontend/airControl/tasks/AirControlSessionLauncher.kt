/*
 * Starts a background agent session for an Air Control run. It first resolves a workspace target,
 * then the agent profile and port, builds a launch request and hands it to an injected launch
 * function. Every dependency is a constructor lambda, so forProject wires them to the project
 * while other callers can supply their own. Outcomes are reported only through the log.
 */
package com.intellij.air.frontend.airControl.tasks

import com.intellij.air.frontend.core.backendProjectBasePathOrNull
import com.intellij.air.frontend.core.sessionWorkspaceIdOrNull
import com.intellij.air.frontend.launch.AgentSessionPickerStateService
import com.intellij.air.shared.airControl.AirControlLog
import com.intellij.air.shared.airControl.IdeaAirControlLog
import com.intellij.air.shared.airControl.airControlPort
import com.intellij.air.shared.prompt.AGENT_PROMPT_LAUNCH_AWAITING_RESOLUTION
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.frontend.core.operation.RemoteOperations
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.map

/**
 * The lambdas are called again on each start, so every run sees current state rather than values
 * captured at construction. The port defaults to none.
 */
class AirControlSessionLauncher(
  private val profile: suspend () -> AgentPromptLaunchProfile?,
  private val target: () -> AirControlLaunchTarget?,
  private val launch: suspend (AgentPromptLaunchRequest) -> AgentPromptLaunchResult,
  private val log: AirControlLog = IdeaAirControlLog,
  private val port: () -> Int? = { null },
) {
  suspend fun start(run: AirControlRun) {
    val workspace = target()
    // Without a workspace the run is dropped after a warning, before profile or launch is ever
    // called.
    if (workspace == null) {
      log.warn("No session starts for the Air Control task ${run.issue}: the project has no workspace")
      return
    }
    // The target is checked first, so the profile lookup, which may suspend, runs only when a
    // launch is possible.
    val agent = profile()
    val request = airControlLaunchRequest(workspace, agent, run.issue, port())
    val result = launch(request)
    // A failed launch is only logged. On success, orEmpty keeps a missing threadId from printing
    // as null.
    if (result.launched) {
      log.info("A background session ${result.threadId.orEmpty()} works on the Air Control task ${run.issue}, run ${run.runId}")
    } else {
      log.warn("The session for the Air Control task ${run.issue} did not start: ${result.error}")
    }
  }

  companion object {
    fun forProject(project: Project): AirControlSessionLauncher {
      // The picker state holder is fetched once here, but the profile lambda reads its current
      // value on each call.
      val picker = AgentSessionPickerStateService.getInstance(project).state
      // The target needs both a workspace id and a backend base path. If either is missing it
      // yields null, and start skips the run.
      return AirControlSessionLauncher(
        profile = { if (picker.value.quickStartProfile == null) IdeaAirControlLog.info("The New Session picker offers no agent yet, so a session for an Air Control task waits for it"); picker.map { it.quickStartProfile }.firstProfile() },
        target = {
          val workspaceId = project.sessionWorkspaceIdOrNull()
          val directory = project.backendProjectBasePathOrNull()
          if (workspaceId != null && directory != null) AirControlLaunchTarget(workspaceId, directory) else null
        },
        launch = { request -> RemoteOperations.getInstance().run(AGENT_PROMPT_LAUNCH_AWAITING_RESOLUTION, request) },
        port = ::airControlPort,
      )
    }
  }
}
