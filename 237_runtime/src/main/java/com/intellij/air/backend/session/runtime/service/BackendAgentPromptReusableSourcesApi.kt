/*
 * Delegates reusable source entry requests to a backend created once per API object with
 * ReusableSourcesLoader as its loader. Null snapshots from the backend are returned unchanged.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptReusableSourceEntriesRequest
import com.intellij.air.shared.prompt.AgentPromptReusableSourceEntriesSnapshot
import com.intellij.air.shared.prompt.AgentPromptReusableSourcesApi

internal class BackendAgentPromptReusableSourcesApi : AgentPromptReusableSourcesApi {
  private val backend = AgentPromptReusableSourcesBackend(
    loader = ReusableSourcesLoader,
  )

  override suspend fun reusableSourceEntries(
    request: AgentPromptReusableSourceEntriesRequest,
  ): AgentPromptReusableSourceEntriesSnapshot? {
    return backend.reusableSourceEntries(request)
  }
}
