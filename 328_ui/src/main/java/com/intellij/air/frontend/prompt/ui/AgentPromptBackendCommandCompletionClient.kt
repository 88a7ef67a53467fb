/*
 * Forwards prompt command completion lookups to the backend completion API, wrapping the project
 * paths and agent id into a single request.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptCommandCompletionApi
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionRequest

internal object AgentPromptBackendCommandCompletionClient : AgentPromptCommandCompletionClient {
  override suspend fun listPromptCommandCompletionEntries(
    projectPaths: List<String>,
    agentId: String,
  ): List<AgentPromptCommandCompletionEntry> {
    // Resolves the API service on each call and returns only the response's entries list.
    return AgentPromptCommandCompletionApi.getInstance()
      .commandCompletionEntries(
        AgentPromptCommandCompletionRequest(
          projectPaths = projectPaths,
          agentId = agentId,
        )
      )
      .entries
  }
}
