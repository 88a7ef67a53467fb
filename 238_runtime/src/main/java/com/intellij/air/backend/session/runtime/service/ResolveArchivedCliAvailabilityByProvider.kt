/*
 * Gives loadCliAvailability a fresh coroutine scope and this service, so all per-source checks run
 * in parallel and finish before the map is returned.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.coroutineScope

internal suspend fun AgentArchivedThreadsService.resolveArchivedCliAvailabilityByProvider(
  sources: List<AgentSessionArchivedSource>,
): Map<AgentId, Boolean> = coroutineScope {
  loadCliAvailability(sources, this@resolveArchivedCliAvailabilityByProvider)
}
