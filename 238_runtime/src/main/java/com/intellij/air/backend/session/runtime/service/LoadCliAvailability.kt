/*
 * Checks CLI availability for every archived source concurrently in the caller's scope and
 * collects agent id to availability; if two sources share an agent id, the later one in the list
 * wins in the map.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.loadCliAvailability(
  sources: List<AgentSessionArchivedSource>,
  service: AgentArchivedThreadsService,
): Map<AgentId, Boolean> {
  val deferredAvailability = sources.map { source ->
    async { service.resolveArchivedCliAvailability(source) }
  }
  return deferredAvailability.awaitAll().toMap()
}
