/*
 * Pairs a search candidate with a coroutine Job in one value.
 */
package com.intellij.air.backend.session.search

import kotlinx.coroutines.Job

private data class InFlightEvaluation(
  @JvmField val candidate: AgentSessionSearchCandidate,
  @JvmField val job: Job,
)
