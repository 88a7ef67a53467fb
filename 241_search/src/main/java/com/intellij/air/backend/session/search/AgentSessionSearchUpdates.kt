/*
 * Runs a deadline-bounded search over session candidates, streaming ranked hits to the producer's
 * channel. A collector coroutine posts candidate batches and discovery completion to an unbounded
 * event channel. The main loop merges batches into a best-candidate-per-address map and a priority
 * queue, runs up to four evaluations on the IO dispatcher and records their outcomes. After each
 * event it refills free slots and sends progress when the top hits change. On finish or timeout it
 * cancels leftover work, prunes the projection cache, commits the index and sends one final done
 * update.
 */
package com.intellij.air.backend.session.search

import com.intellij.air.shared.core.AgentSessionAddress
import java.util.PriorityQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Limit on concurrently running evaluations; inFlight.size is held at or below this.
 */
private const val EXECUTOR_CONCURRENCY = 4

internal suspend fun ProducerScope<AgentSessionSearchUpdate>.emitSearchUpdates(
  engine: AgentSessionSearchEngine,
  query: String,
  timeoutMillis: Long,
  maxHits: Int,
  candidateBatches: Flow<AgentSessionSearchCandidateBatch>,
) {
  // Sends a single done update without any discovery; only a non-positive timeout is flagged as
  // timed out and truncated, so an empty query or maxHits of zero yields an empty untimed-out
  // result.
  if (query.isEmpty() || timeoutMillis <= 0 || maxHits <= 0) {
    val timedOut = timeoutMillis <= 0
    send(
      AgentSessionSearchUpdate(
        done = true,
        keywordDiscoveryComplete = true,
        scopeTruncated = timedOut,
        timedOut = timedOut,
      ),
    )
    return
  }

  val bestCandidates = LinkedHashMap<AgentSessionAddress, AgentSessionSearchCandidate>()
  val outcomes = LinkedHashMap<AgentSessionAddress, CandidateEvaluation>()
  val candidateQueue = PriorityQueue(CANDIDATE_COMPARATOR)
  val inFlight = LinkedHashMap<AgentSessionAddress, InFlightEvaluation>()
  val events = Channel<SearchSchedulerEvent>(Channel.UNLIMITED)
  var discoveryComplete = false
  var capped = false
  var sourceTimedOut = false
  var sourceStateIncomplete = false
  var lastEmittedHits = emptyList<AgentSessionSearchHit>()

  // Launching never waits while fewer than maxHits hits exist; with the list full it pauses until
  // discovery ends. Example: maxHits 2 with hits A and B; if the next live queued candidate
  // compares equal to or after B's candidate, the queue is cleared and the result is marked
  // capped.
  fun launchAvailableCandidates() {
    while (inFlight.size < EXECUTOR_CONCURRENCY) {
      val hits = currentHits(outcomes, maxHits)
      if (hits.size >= maxHits) {
        if (!discoveryComplete) {
          return
        }
        // Once discovery is done, stop when no remaining candidate can beat the current cutoff hit.
        val nextCandidate = peekNextCandidate(candidateQueue, bestCandidates, outcomes, inFlight) ?: return
        val cutoffCandidate = bestCandidates[hits.last().address] ?: return
        if (CANDIDATE_COMPARATOR.compare(nextCandidate, cutoffCandidate) >= 0) {
          capped = true
          candidateQueue.clear()
          return
        }
      }

      val candidate = pollNextCandidate(candidateQueue, bestCandidates, outcomes, inFlight) ?: return
      val job = launch(Dispatchers.IO) {
        evaluateCandidate(events, candidate, engine, query)
      }
      // Recording the job here makes later peeks skip this address and counts it toward the
      // concurrency limit.
      inFlight[candidate.address] = InFlightEvaluation(candidate, job)
    }
  }

  suspend fun emitProgressIfChanged(force: Boolean = false) {
    val hits = currentHits(outcomes, maxHits)
    // List equality means an unchanged top-hit list sends nothing.
    if (!force && hits == lastEmittedHits) return
    lastEmittedHits = hits
    send(
      buildSearchUpdate(
        hits = hits,
        done = false,
        keywordDiscoveryComplete = discoveryComplete,
        discoveredSessions = bestCandidates.size,
        evaluations = outcomes.values,
        scopeTruncated = capped,
        projectionUnavailable = sourceStateIncomplete,
        timedOut = false,
      )
    )
  }

  val candidateCollector = launch {
    collectCandidateBatches(candidateBatches, events)
  }
  // withTimeoutOrNull yields null on the deadline, so comparing with true turns the outcome into a
  // flag.
  val finishedWithinDeadline = withTimeoutOrNull(timeoutMillis.toDuration(DurationUnit.MILLISECONDS)) {
    launchAvailableCandidates()
    // The peek also discards stale queue entries, so the loop ends once discovery is done, nothing
    // runs and no live candidate remains.
    while (!discoveryComplete || inFlight.isNotEmpty() ||
           peekNextCandidate(candidateQueue, bestCandidates, outcomes, inFlight) != null) {
      when (val event = events.receive()) {
        is SearchSchedulerEvent.CandidatesDiscovered -> {
          val batch = event.batch
          sourceStateIncomplete = sourceStateIncomplete || batch.sourceStateIncomplete
          sourceTimedOut = sourceTimedOut || batch.timedOut
          for (candidate in batch.candidates) {
            val known = bestCandidates[candidate.address]
            // For a repeated address the candidate ordered first wins; the replaced queue entry
            // stays queued until peekNextCandidate discards it as superseded.
            if (known == null || CANDIDATE_COMPARATOR.compare(candidate, known) < 0) {
              bestCandidates[candidate.address] = candidate
              candidateQueue.add(candidate)
            }
          }
        }
        is SearchSchedulerEvent.DiscoveryCompleted -> discoveryComplete = true
        is SearchSchedulerEvent.CandidateEvaluated -> {
          // Freeing the slot lets the launchAvailableCandidates call below start the next
          // candidate.
          inFlight.remove(event.address)
          outcomes[event.address] = event.evaluation
        }
      }
      launchAvailableCandidates()
      emitProgressIfChanged()
    }
    true
  } == true
  candidateCollector.cancel()
  // After a timeout, evaluations still running are cancelled and contribute no outcome.
  inFlight.values.forEach { evaluation -> evaluation.job.cancel() }

  val searchTimedOut = !finishedWithinDeadline || sourceTimedOut
  val finalHits = currentHits(outcomes, maxHits)
  // Keeps only cached projections whose address was discovered in this search.
  engine.projectionCache.asMap().keys.removeIf { it !in bestCandidates }
  engine.searchIndex?.commit()
  send(
    buildSearchUpdate(
      hits = finalHits,
      done = true,
      keywordDiscoveryComplete = discoveryComplete,
      discoveredSessions = bestCandidates.size,
      evaluations = outcomes.values,
      scopeTruncated = capped ||
                       outcomes.values.count { outcome ->
                         when (outcome) {
                           is CandidateEvaluation.Searched -> outcome.hit != null
                           else -> false
                         }
                       } > maxHits,
      projectionUnavailable = sourceStateIncomplete,
      timedOut = searchTimedOut,
    )
  )
}

private fun currentHits(
  outcomes: LinkedHashMap<AgentSessionAddress, CandidateEvaluation>,
  maxHits: Int,
): List<AgentSessionSearchHit> {
  // Recomputed from every outcome on each call: searched outcomes with a hit, ranked by
  // SEARCH_HIT_COMPARATOR, first maxHits kept.
  return outcomes.values.asSequence()
    .filterIsInstance<CandidateEvaluation.Searched>()
    .mapNotNull { it.hit }
    .sortedWith(SEARCH_HIT_COMPARATOR)
    .take(maxHits)
    .toList()
}

private fun peekNextCandidate(
  candidateQueue: PriorityQueue<AgentSessionSearchCandidate>,
  bestCandidates: Map<AgentSessionAddress, AgentSessionSearchCandidate>,
  outcomes: Map<AgentSessionAddress, CandidateEvaluation>,
  inFlight: Map<AgentSessionAddress, InFlightEvaluation>,
): AgentSessionSearchCandidate? {
  // Queue entries that were superseded, already evaluated or are running are dropped.
  while (candidateQueue.isNotEmpty()) {
    val candidate = candidateQueue.peek()
    when {
      // Equality against the stored best detects entries superseded by a better candidate for the
      // same address.
      bestCandidates[candidate.address] != candidate -> candidateQueue.remove()
      candidate.address in outcomes -> candidateQueue.remove()
      candidate.address in inFlight -> candidateQueue.remove()
      else -> return candidate
    }
  }
  return null
}

private fun pollNextCandidate(
  candidateQueue: PriorityQueue<AgentSessionSearchCandidate>,
  bestCandidates: Map<AgentSessionAddress, AgentSessionSearchCandidate>,
  outcomes: Map<AgentSessionAddress, CandidateEvaluation>,
  inFlight: Map<AgentSessionAddress, InFlightEvaluation>,
): AgentSessionSearchCandidate? {
  val candidate = peekNextCandidate(candidateQueue, bestCandidates, outcomes, inFlight) ?: return null
  // Removes the head that peek just returned, since the queue is unchanged in between.
  candidateQueue.remove()
  return candidate
}
