/*
 * Resolves availability for many agent declarations concurrently, one child coroutine each,
 * passing the same force flag to all of them, and collects the results into a map keyed by agent
 * id.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentCliAvailability
import com.intellij.air.backend.session.api.AgentCliProbeDeclaration
import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun AgentIdAvailabilityService.resolveAvailabilityInParallel(
  agents: List<AgentCliProbeDeclaration>,
  force: Boolean,
): Map<AgentId, AgentCliAvailability> = coroutineScope {
  agents
    .map { agentId ->
      async {
        // A null result leaves that agent out of the map, and if two declarations share an agent
        // id, toMap keeps the later one.
        resolveAvailability(agentId = agentId, force = force)?.let { availability ->
          agentId.agentId to availability
        }
      }
    }
    .awaitAll()
    .filterNotNull()
    .toMap()
}
