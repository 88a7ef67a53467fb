/*
 * Closed set of scheduler events: a candidate batch arrived, one candidate was evaluated, or
 * discovery finished.
 */
package com.intellij.air.backend.session.search

internal sealed interface SearchSchedulerEvent {
  data class Candidates(@JvmField val batch: AgentSessionSearchCandidateBatch) : SearchSchedulerEvent
  data class Evaluated(
    @JvmField val candidate: AgentSessionSearchCandidate,
    @JvmField val evaluation: CandidateEvaluation,
  ) : SearchSchedulerEvent

  /**
   * A data-free singleton, so every completion signal is the same instance.
   */
  data object DiscoveryComplete : SearchSchedulerEvent
}
