/*
 * Answers an agent identity request with a flow of verdicts. A single default verdict is returned
 * when the project id matches no open project, a disabled agent blocks the route, or no launch
 * support handles the route. Otherwise the route's matching support produces the verdicts.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentIdentityVerdictRequest
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.shared.session.AgentPromptAgentIdentityApi
import com.intellij.air.shared.session.AgentPromptAgentIdentityRequest
import com.intellij.air.shared.session.AgentPromptAgentIdentityVerdict
import com.intellij.air.shared.session.agentAcpLaunchArgumentsFlow
import com.intellij.openapi.components.service
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

internal class AgentPromptAgentIdentityApiImpl : AgentPromptAgentIdentityApi {
  override suspend fun agentIdentityVerdict(request: AgentPromptAgentIdentityRequest): Flow<AgentPromptAgentIdentityVerdict> {
    val project = request.projectId.findProjectOrNull()
                  ?: return flowOf(AgentPromptAgentIdentityVerdict())
    val availabilityModel = project.service<AgentIdAvailabilityService>().launchAvailabilityModel()
    // This check runs before the support lookup, so a disabled agent gets the default verdict even
    // when a support exists.
    if (availabilityModel.isRouteBlockedByDisabledAgent(request.route)) {
      return flowOf(AgentPromptAgentIdentityVerdict())
    }

    val support = AgentPromptLaunchSupports.find(request.route)
                  ?: return flowOf(AgentPromptAgentIdentityVerdict())
    val projectDir = agentLaunchProjectDirectory(project)
    // flatMapLatest restarts the support's verdict flow each time the route's ACP launch arguments
    // emit a new value. It cancels the flow started for the previous arguments, so only verdicts
    // for the latest arguments come through.
    return agentAcpLaunchArgumentsFlow(request.route).flatMapLatest { argumentsValue ->
      support.agentIdentityVerdict(
        AgentIdentityVerdictRequest(
          project = project,
          projectPath = projectDir,
          acpLaunchArguments = argumentsValue,
        ),
      )
    }
  }
}
