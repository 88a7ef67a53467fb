/*
 * Routes new-session launches to a request executor and existing-session prompts to a remote
 * operation run with the existing-session request. Both collaborators are constructor parameters
 * whose defaults are built from the operations supplier, so other implementations can be passed
 * in. The supplier is a suspend function called on each existing-session prompt rather than
 * resolved once.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.operation.RemoteOperations
import com.intellij.air.shared.prompt.AGENT_PROMPT_EXISTING_SESSION_AWAITING_RESOLUTION
import com.intellij.air.shared.prompt.AgentPromptExistingSessionRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult

internal class AgentPromptBackendLaunchServiceImpl(
  private val operations: suspend () -> RemoteOperations = { RemoteOperations.getInstance() },
  private val newSessionLaunch: AgentPromptLaunchRequestExecutor = AgentPromptLaunchRequestExecutorImpl(operations),
  private val existingSessionPrompt: suspend (AgentPromptExistingSessionRequest) -> AgentPromptLaunchResult = { request ->
    operations().run(AGENT_PROMPT_EXISTING_SESSION_AWAITING_RESOLUTION, request)
  },
) : AgentPromptBackendLaunchService {
  override suspend fun launch(
    request: AgentPromptLaunchRequest,
    progress: AgentPromptLaunchProgress,
  ): AgentPromptLaunchResult = newSessionLaunch.launch(request, progress)

  // The remote call is passed as a lambda, so it runs inside awaitLaunchResolution rather than
  // before it; launch has no such wrapper.
  override suspend fun promptExistingSession(request: AgentPromptExistingSessionRequest): AgentPromptLaunchResult =
    awaitLaunchResolution { existingSessionPrompt(request) }
}
