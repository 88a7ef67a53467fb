/*
 * A suspend function object that pairs a state with its rendered keys, changing neither. Its
 * output type matches what HydrateVisibleThreadCostsFromPair takes, so the two can be chained.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.AgentArchivedThreadsState

private object StateWithRenderedKeys : suspend (AgentArchivedThreadsState, Set<AgentSessionChangedFilesKey>) -> Pair<AgentArchivedThreadsState, Set<AgentSessionChangedFilesKey>> {

  override suspend fun invoke(
    state: AgentArchivedThreadsState,
    renderedKeys: Set<AgentSessionChangedFilesKey>,
  ): Pair<AgentArchivedThreadsState, Set<AgentSessionChangedFilesKey>> {
    return state to renderedKeys
  }
}
