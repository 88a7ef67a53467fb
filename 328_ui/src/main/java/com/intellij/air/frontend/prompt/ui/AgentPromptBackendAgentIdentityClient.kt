/*
 * Relays agent identity verdicts from a shared API: the project's id and the launch route become a
 * request, and the API's verdict stream is passed on unchanged.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptAgentIdentityApi
import com.intellij.air.shared.session.AgentPromptAgentIdentityRequest
import com.intellij.air.shared.session.AgentPromptAgentIdentityVerdict
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal object AgentPromptBackendAgentIdentityClient : AgentPromptAgentIdentityClient {
  override fun agentIdentityVerdict(
    project: Project,
    route: AgentLaunchRoute
  ): Flow<AgentPromptAgentIdentityVerdict> = flow {
    // Runs only when the flow is collected, so each collection builds a fresh request and queries
    // the API again.
    val request = AgentPromptAgentIdentityRequest(project.projectId(), route)
    emitAll(
      AgentPromptAgentIdentityApi.getInstance().agentIdentityVerdict(request)
    )
  }
}
