/*
 * Lists the reusable prompt source entries for a project path and an agent id with one request to
 * the backend API, and returns them.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptReusableSourceEntriesRequest
import com.intellij.air.shared.prompt.AgentPromptReusableSourceEntry
import com.intellij.air.shared.prompt.AgentPromptReusableSourcesApi
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentPromptBackendReusableSourceClient : AgentPromptReusableSourceClient {
  override suspend fun listReusablePromptSourceEntries(
    projectPath: String,
    agentId: String,
  ): List<AgentPromptReusableSourceEntry> {
    // The response wrapper is dropped, and only its entries list is returned, in the order the API
    // gives.
    return AgentPromptReusableSourcesApi.getInstance()
      .reusableSourceEntries(
        AgentPromptReusableSourceEntriesRequest(
          projectPath = projectPath,
          agentId = agentId,
        ),
      )
      .entries
  }
}
