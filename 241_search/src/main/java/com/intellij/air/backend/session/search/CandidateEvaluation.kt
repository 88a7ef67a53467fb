/*
 * Models the three possible outcomes of evaluating one search candidate.
 */
package com.intellij.air.backend.session.search

private sealed interface CandidateEvaluation {
  /**
   * A searched candidate can still yield no hit.
   */
  data class Searched(
    @JvmField val hit: AgentSessionSearchHit?,
    @JvmField val projectionTruncated: Boolean,
  ) : CandidateEvaluation

  data object Skipped : CandidateEvaluation
  data object Failed : CandidateEvaluation
}
