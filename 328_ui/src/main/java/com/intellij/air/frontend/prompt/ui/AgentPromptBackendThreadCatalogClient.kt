/*
 * Supplies existing-thread snapshots for a workspace and agent from the shared thread catalog API.
 * Observing polls the API once per second in an endless flow, and refreshing makes a single direct
 * call to the API's refresh method.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptExistingThreadsRequest
import com.intellij.air.shared.prompt.AgentPromptExistingThreadsSnapshot
import com.intellij.air.shared.prompt.AgentPromptThreadCatalogApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

internal object AgentPromptBackendThreadCatalogClient : AgentPromptThreadCatalogClient {
  private val OBSERVATION_POLL_INTERVAL: Duration = 1.seconds

  override fun observeExistingThreads(
    workspaceId: SessionWorkspaceId,
    agentId: String,
  ): Flow<AgentPromptExistingThreadsSnapshot> {
    // The request is built once and reused for every poll.
    val request = AgentPromptExistingThreadsRequest(
      workspaceId = workspaceId,
      agentId = agentId,
    )
    // The loop ends only when the collector cancels it. distinctUntilChanged drops any snapshot
    // equal to the one before, so an unchanged catalog emits nothing new.
    return flow {
      while (true) {
        emit(AgentPromptThreadCatalogApi.getInstance().existingThreadsSnapshot(request))
        delay(OBSERVATION_POLL_INTERVAL)
      }
    }.distinctUntilChanged()
  }

  override suspend fun refreshExistingThreads(
    workspaceId: SessionWorkspaceId,
    agentId: String,
  ): AgentPromptExistingThreadsSnapshot {
    return AgentPromptThreadCatalogApi.getInstance().refreshExistingThreads(
      AgentPromptExistingThreadsRequest(
        workspaceId = workspaceId,
        agentId = agentId,
      ),
    )
  }
}
