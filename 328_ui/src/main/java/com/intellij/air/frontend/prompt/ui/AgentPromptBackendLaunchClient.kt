/*
 * Routes prompt launches and prompts to existing sessions to the backend. A launch with a
 * preallocated thread id runs as a remote operation awaiting resolution, and that operation's
 * failures become launch error results. All other calls go straight to the backend API.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.operation.RemoteOperations
import com.intellij.air.shared.core.operation.RemoteOperationEventKind
import com.intellij.air.shared.core.operation.RemoteOperationFailedException
import com.intellij.air.shared.prompt.AGENT_PROMPT_LAUNCH_AWAITING_RESOLUTION
import com.intellij.air.shared.prompt.AgentPromptBackendApi
import com.intellij.air.shared.prompt.AgentPromptExistingSessionRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult

internal object AgentPromptBackendLaunchClient : AgentPromptLaunchClient {
  override suspend fun launch(request: AgentPromptLaunchRequest): AgentPromptLaunchResult {
    return when (request.preallocatedThreadId) {
      null -> AgentPromptBackendApi.getInstance().launchPrompt(request)
      else -> try {
        // Only this branch catches RemoteOperationFailedException; exceptions from the direct API
        // calls are not caught here and reach the caller.
        RemoteOperations.getInstance().run(AGENT_PROMPT_LAUNCH_AWAITING_RESOLUTION, request)
      }
      catch (error: RemoteOperationFailedException) {
        AgentPromptLaunchResult.failure(error.kind.toPromptLaunchOperationError())
      }
    }
  }

  override suspend fun promptExistingSession(request: AgentPromptExistingSessionRequest): AgentPromptLaunchResult {
    return AgentPromptBackendApi.getInstance().promptExistingSession(request)
  }
}

/**
 * Only CANCELLED keeps its meaning; every other operation event kind is reported as
 * INTERNAL_ERROR.
 */
private fun RemoteOperationEventKind.toPromptLaunchOperationError(): AgentPromptLaunchError {
  return when (this) {
    RemoteOperationEventKind.CANCELLED -> AgentPromptLaunchError.CANCELLED
    else -> AgentPromptLaunchError.INTERNAL_ERROR
  }
}
