/*
 * Drives a session search's scheduling loop: each pass asks the engine to launch queued
 * candidates, then suspends for one scheduler event and folds it into state shared by reference
 * with the caller. Candidate batches merge into bestCandidates, one per address, and queue
 * whatever still needs evaluating. Evaluation results land in outcomes only if they still match
 * the current best candidate. Every event ends with a progress emission when the hits changed. The
 * loop returns true once discovery is complete and nothing is queued or in flight.
 */
package com.intellij.air.backend.session.search

import com.intellij.air.shared.core.AgentSessionAddress
import java.util.PriorityQueue
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope

private suspend fun finishedWithinDeadline(
  query: String,
  engine: AgentSessionSearchEngine,
  candidateQueue: PriorityQueue<AgentSessionSearchCandidate>,
  inFlight: LinkedHashMap<AgentSessionAddress, InFlightEvaluation>,
  discoveryComplete: Ref.BooleanRef,
  bestCandidates: LinkedHashMap<AgentSessionAddress, AgentSessionSearchCandidate>,
  outcomes: LinkedHashMap<AgentSessionAddress, CandidateEvaluation>,
  events: Channel<SearchSchedulerEvent>,
  sourceStateIncomplete: Ref.BooleanRef,
  sourceTimedOut: Ref.BooleanRef,
  capped: Ref.BooleanRef,
  lastEmittedHits: Ref.ObjectRef<List<AgentSessionSearchHit>?>,
  channelFlow: ProducerScope<AgentSessionSearchUpdate>,
  maxHits: Int,
): Boolean {
  // Launch what can run, then react to scheduler events until discovery and evaluation are both done.
  while (true) {
    engine.run {
      launchAvailableCandidates(
        query = query,
        candidateQueue = candidateQueue,
        bestCandidates = bestCandidates,
        inFlight = inFlight,
        outcomes = outcomes,
        channelFlow = channelFlow,
        events = events,
        maxHits = maxHits,
        discoveryComplete = discoveryComplete,
        capped = capped,
      )
    }

    // This check must come before receive: once everything is finished no further event arrives,
    // so receive would suspend forever.
    if (discoveryComplete.element && candidateQueue.isEmpty() && inFlight.isEmpty()) {
      return true
    }

    val event = events.receive()
    when (event) {
      is SearchSchedulerEvent.Candidates -> {
        // These flags are sticky, so one incomplete or timed-out batch marks the whole search.
        sourceStateIncomplete.element = sourceStateIncomplete.element || event.batch.sourceStateIncomplete
        sourceTimedOut.element = sourceTimedOut.element || event.batch.timedOut

        val newCandidates = deduplicateByAddress(event.batch.candidates)

        for (candidate in newCandidates) {
          val previous = bestCandidates[candidate.address]
          // An address keeps its existing candidate unless the new one is preferred, so a repeat
          // of equal rank is ignored.
          if (previous != null && !candidate.isPreferredTo(previous)) {
            continue
          }

          bestCandidates.put(candidate.address, candidate)
          val outcome = outcomes[candidate.address]

          if (outcome != null) {
            // A finished outcome is discarded and the candidate is re-evaluated only when its
            // project directory changed; otherwise the outcome is kept but rebound to the newer
            // candidate.
            if (candidate.searchProjectDirectory() != previous?.searchProjectDirectory()) {
              outcomes.remove(candidate.address)
              candidateQueue.add(candidate)

              continue
            }

            outcomes.put(candidate.address, outcome.withCandidate(candidate))

            continue
          }

          // A candidate whose address is in flight is not queued twice; when the stale evaluation
          // returns, the Evaluated branch requeues the current best.
          if (!inFlight.containsKey(candidate.address)) {
            candidateQueue.add(candidate)
          }
        }

        // Candidate and discovery events pass emitTotal = true, while evaluation results do not.
        emitProgressIfChanged(
          lastEmittedHits = lastEmittedHits,
          channelFlow = channelFlow,
          emitTotal = true,
          discoveryComplete = discoveryComplete,
          bestCandidates = bestCandidates,
          outcomes = outcomes,
          sourceStateIncomplete = sourceStateIncomplete,
          capped = capped,
          maxHits = maxHits,
        )
      }

      SearchSchedulerEvent.DiscoveryComplete -> {
        discoveryComplete.element = true

        emitProgressIfChanged(
          lastEmittedHits = lastEmittedHits,
          channelFlow = channelFlow,
          emitTotal = true,
          discoveryComplete = discoveryComplete,
          bestCandidates = bestCandidates,
          outcomes = outcomes,
          sourceStateIncomplete = sourceStateIncomplete,
          capped = capped,
          maxHits = maxHits,
        )
      }

      is SearchSchedulerEvent.Evaluated -> {
        inFlight.remove(event.candidate.address)

        val currentCandidate = bestCandidates[event.candidate.address]

        // A result is stored only if it was computed for the exact candidate now held as best. A
        // result for a superseded candidate is dropped, and the newer candidate goes back into the
        // queue.
        if (currentCandidate == event.candidate) {
          outcomes.put(event.candidate.address, event.evaluation)
        }
        else if (currentCandidate != null && !inFlight.containsKey(currentCandidate.address)) {
          candidateQueue.add(currentCandidate)
        }

        emitProgressIfChanged(
          lastEmittedHits = lastEmittedHits,
          channelFlow = channelFlow,
          discoveryComplete = discoveryComplete,
          bestCandidates = bestCandidates,
          outcomes = outcomes,
          sourceStateIncomplete = sourceStateIncomplete,
          capped = capped,
          maxHits = maxHits,
        )
      }
    }
  }
}
