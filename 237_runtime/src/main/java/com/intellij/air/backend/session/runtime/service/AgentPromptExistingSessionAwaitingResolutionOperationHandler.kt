/*
 * Serves the remote operation that prompts an existing session awaiting resolution by passing each
 * request to a suspend function and returning its result unchanged. By default that function
 * fetches AgentThreadLaunchService asynchronously on every call and forwards the request to it;
 * another function can be passed in instead. The progress sink is never used.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.RemoteOperationHandler
import com.intellij.air.backend.session.api.RemoteOperationProgressSink
import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import com.intellij.air.shared.prompt.AGENT_PROMPT_EXISTING_SESSION_AWAITING_RESOLUTION
import com.intellij.air.shared.prompt.AgentPromptExistingSessionRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.openapi.components.serviceAsync

class AgentPromptExistingSessionAwaitingResolutionOperationHandler(
  private val promptAwaitingResolution: suspend (AgentPromptExistingSessionRequest) -> AgentPromptLaunchResult = {
    val service = serviceAsync<AgentThreadLaunchService>()
    service.promptExistingSessionAwaitingResolution(it)
  },
) : RemoteOperationHandler<AgentPromptExistingSessionRequest, Unit, AgentPromptLaunchResult> {
  // The descriptor binds this handler to its operation and fixes the request, progress and result
  // types.
  override val descriptor: RemoteOperationDescriptor<AgentPromptExistingSessionRequest, Unit, AgentPromptLaunchResult>
    get() = AGENT_PROMPT_EXISTING_SESSION_AWAITING_RESOLUTION

  override suspend fun run(
    request: AgentPromptExistingSessionRequest,
    progress: RemoteOperationProgressSink<Unit>,
  ): AgentPromptLaunchResult {
    return promptAwaitingResolution(request)
  }
}
