/*
 * Builds a map from agent id to CLI availability by starting one async child per thread source
 * inside coroutineScope, so lookups run concurrently and a failure in any child cancels the rest.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Resolves CLI availability for every thread source concurrently; agents without a descriptor count as available.
internal class ResolveCliAvailabilityByProvider(
  private val threadSources: List<AgentSessionSource>,
  private val coordinator: AgentThreadRefreshCoordinator,
) {
  suspend operator fun invoke(): Map<AgentId, Boolean> = coroutineScope {
    // When two sources share an agent id, toMap keeps the result of the later source in the list.
    threadSources
      .map { threadSource ->
        async {
          val agentId = threadSource.agentId
          val descriptor = coordinator.agentDescriptorProvider(agentId)
          // No descriptor means no check: the agent counts as available.
          if (descriptor == null) {
            agentId to true
          }
          else {
            agentId to coordinator.cliAvailabilityResolver(descriptor)
          }
        }
      }
      .awaitAll()
      .toMap()
  }
}
