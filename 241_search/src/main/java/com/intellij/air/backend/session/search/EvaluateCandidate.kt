/*
 * Evaluates one candidate against the query, then sends an Evaluated event carrying both to the
 * scheduler's channel.
 */
package com.intellij.air.backend.session.search

import kotlinx.coroutines.channels.Channel

private suspend fun AgentSessionSearchEngine.evaluateCandidate(
  query: String,
  candidate: AgentSessionSearchCandidate,
  events: Channel<SearchSchedulerEvent>,
) {
  events.send(SearchSchedulerEvent.Evaluated(candidate = candidate, evaluation = evaluate(candidate, query)))
}
