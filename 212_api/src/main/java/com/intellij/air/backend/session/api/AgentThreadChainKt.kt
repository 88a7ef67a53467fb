package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionAggregateExclusion

import org.jetbrains.annotations.ApiStatus

/** Applies the chain state to this thread; returns it unchanged when there is no chain. */
@ApiStatus.Internal
fun AgentThread.withChain(chain: AgentThreadChain?): AgentThread {
  if (chain == null) {
    return this
  }
  // The chain fields are always overwritten. The exclusion changes only while the chain waits for
  // its first run; otherwise the existing value stays.
  return copy(
    waitingOnPredecessors = chain.waitingOnPredecessors,
    chainPredecessors = chain.predecessors,
    triggerOnPredecessorUpdates = chain.triggerOnPredecessorUpdates,
    aggregateExclusion = if (chain.waitsForFirstRun) {
      AgentSessionAggregateExclusion.WAITING_CHAINED_SESSION
    }
    else {
      aggregateExclusion
    },
  )
}
