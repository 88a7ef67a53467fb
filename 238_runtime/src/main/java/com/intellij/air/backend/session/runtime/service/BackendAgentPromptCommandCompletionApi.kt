/*
 * Answers prompt command completion requests by delegating to one backend instance held for the
 * API's lifetime, running each call on the IO dispatcher.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptCommandCompletionApi
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionRequest
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionSnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class BackendAgentPromptCommandCompletionApi : AgentPromptCommandCompletionApi {
  private val backend: AgentPromptCommandCompletionBackend = AgentPromptCommandCompletionBackend()

  override suspend fun commandCompletionEntries(
    request: AgentPromptCommandCompletionRequest,
  ): AgentPromptCommandCompletionSnapshot {
    // Dispatchers.IO is meant for blocking work, so the caller's dispatcher is not held while the
    // backend runs.
    return withContext(Dispatchers.IO) {
      backend.commandCompletionEntries(request)
    }
  }
}
