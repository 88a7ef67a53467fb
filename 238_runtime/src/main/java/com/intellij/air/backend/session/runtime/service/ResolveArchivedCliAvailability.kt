/*
 * Pairs a source's agent id with the provider's answer, giving the pair form that
 * loadCliAvailability gathers into a map.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.shared.core.thread.AgentId

internal suspend fun AgentArchivedThreadsService.resolveArchivedCliAvailability(
  source: AgentSessionArchivedSource,
): Pair<AgentId, Boolean> {
  return source.agentId to cliAvailabilityProvider(source.agentId)
}
