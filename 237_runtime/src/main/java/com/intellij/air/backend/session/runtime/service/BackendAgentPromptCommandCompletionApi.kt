/*
 * Serves command completion requests by awaiting the skill presentation provider and then running
 * the backend lookup on the IO dispatcher. One backend instance is built per API object and reused
 * for every request.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSkillPresentationProvider
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionApi
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionRequest
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionSnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BackendAgentPromptCommandCompletionApi : AgentPromptCommandCompletionApi {
  private val backend = AgentPromptCommandCompletionBackend()

  override suspend fun commandCompletionEntries(request: AgentPromptCommandCompletionRequest): AgentPromptCommandCompletionSnapshot {
    AgentSkillPresentationProvider.awaitLoadedOf()
    // The backend call runs on Dispatchers.IO, off the caller's dispatcher.
    return withContext(Dispatchers.IO) {
      backend.commandCompletionEntries(request)
    }
  }
}
