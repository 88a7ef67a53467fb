/*
 * Exposes the prompt project routing API. Both calls, the one-off snapshot and the flow of
 * snapshots, pass the request unchanged to a single AgentPromptProjectRoutingBackend that each API
 * object creates and keeps for its lifetime.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptProjectRoutingApi
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingRequest
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingSnapshot
import kotlinx.coroutines.flow.Flow

internal class BackendAgentPromptProjectRoutingApi : AgentPromptProjectRoutingApi {
  private val backend = AgentPromptProjectRoutingBackend()

  override suspend fun projectRoutingSnapshot(request: AgentPromptProjectRoutingRequest): AgentPromptProjectRoutingSnapshot =
    backend.projectRoutingSnapshot(request = request)

  override suspend fun projectRoutingSnapshots(request: AgentPromptProjectRoutingRequest): Flow<AgentPromptProjectRoutingSnapshot> =
    backend.projectRoutingSnapshots(request = request)
}
