/*
 * Answers project routing requests, both as a single snapshot and as a flow of snapshots, by
 * delegating each call to one routing backend. That backend is built around the session placement
 * state service.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.settings.api.AgentSessionPlacementState
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingApi
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingRequest
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingSnapshot
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.Flow

internal class BackendAgentPromptProjectRoutingApi : AgentPromptProjectRoutingApi {
  /**
   * The placement state service is fetched once, when this API object is constructed, and the
   * backend keeps it for all later calls.
   */
  private val backend = AgentPromptProjectRoutingBackend(service<AgentSessionPlacementState>())

  override suspend fun projectRoutingSnapshot(request: AgentPromptProjectRoutingRequest): AgentPromptProjectRoutingSnapshot? {
    return backend.projectRoutingSnapshot(request)
  }

  override suspend fun projectRoutingSnapshots(request: AgentPromptProjectRoutingRequest): Flow<AgentPromptProjectRoutingSnapshot?> {
    return backend.projectRoutingSnapshots(request)
  }
}
