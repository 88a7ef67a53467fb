/*
 * Unpacks a pair of state and rendered keys into the service's visible-thread cost hydration, so a
 * paired value can feed that two-argument call.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.AgentArchivedThreadsState

private class HydrateVisibleThreadCostsFromPair(
  private val service: AgentArchivedThreadsService
) {

  fun invoke(pair: Pair<AgentArchivedThreadsState, Set<AgentSessionChangedFilesKey>>) {
    service.hydrateVisibleThreadCosts(pair.first, pair.second)
  }
}
