/*
 * Feeds each ACP runtime-ingress entry of a trace, in order, to a processor created by the factory
 * and returns the processor results in the same order; other entries yield no result. A new
 * processor starts whenever the recorded expected runtime generation changes. The connection
 * generation it reads follows the entry being processed. Terminal turn ids are tracked per
 * processor to flag repeated terminal events. Drop counts of each processor are added into one
 * shared map when it is replaced and after the last entry, and dropCountsSnapshot reads that map.
 */
package com.intellij.air.acp.trace

import com.intellij.air.acp.AcpRejectedResult
import com.intellij.air.acp.AcpRuntimeFactResult
import com.intellij.air.acp.AcpSessionRuntimeFactProcessor
import com.intellij.air.acp.ConnectionGeneration
import com.intellij.air.acp.RuntimeGeneration
import com.intellij.air.acp.TurnId
import com.intellij.air.acp.isTerminalTurnBoundary
import com.intellij.air.backend.session.api.SessionStimulus
import com.intellij.air.backend.session.api.SessionTrace

/** Replays the recorded ACP runtime facts of a session trace, using one processor per runtime generation. */
class AcpSessionTraceReplayDriver(
  private val processorFactory: (
    expectedGeneration: RuntimeGeneration,
    connectionGeneration: () -> ConnectionGeneration,
  ) -> AcpSessionRuntimeFactProcessor,
) {
  /**
   * Drop counts summed over all processors of the most recent replay, keyed by reason.
   */
  private val dropCounts = HashMap<String, Long>()

  fun replay(trace: SessionTrace): List<AcpRuntimeFactResult> {
    // Cleared first, so a snapshot reflects only the latest replay call.
    dropCounts.clear()
    var processor: AcpSessionRuntimeFactProcessor? = null
    var processorGeneration: RuntimeGeneration? = null
    var currentConnectionGeneration = ConnectionGeneration.NONE
    var terminalTurns = mutableSetOf<TurnId>()
    return trace.entries.mapNotNull { entry ->
      val ingress = entry.stimulus as? SessionStimulus.RuntimeIngress ?: return@mapNotNull null
      if (ingress.runtime != "acp") return@mapNotNull null
      val recorded = AcpSessionTrace.decode(ingress)
      // A null starting generation makes the first ACP entry always create a processor.
      if (processorGeneration != recorded.expectedRuntimeGeneration) {
        // The outgoing processor's counts are merged before its reference is lost.
        processor?.let(::collectDropCounts)
        processorGeneration = recorded.expectedRuntimeGeneration
        // The lambda reads the local variable at call time, so the processor sees the value
        // assigned below for the current entry, not the one at creation.
        processor = processorFactory(recorded.expectedRuntimeGeneration) { currentConnectionGeneration }
        terminalTurns = mutableSetOf()
      }
      currentConnectionGeneration = recorded.expectedConnectionGeneration
      // Only a terminal turn boundary with a turn id is tracked; other events pass
      // duplicateTerminal as false.
      val terminalTurnId = recorded.context.turnId?.takeIf { recorded.event.isTerminalTurnBoundary() }
      val result = checkNotNull(processor).process(
        context = recorded.context,
        event = recorded.event,
        duplicateTerminal = terminalTurnId != null && terminalTurns.contains(terminalTurnId),
      )
      // Rejected terminal events are not recorded, so a later terminal event for the same turn is
      // still treated as the first; after one accepted, every further one for that turn is passed
      // as a duplicate.
      if (terminalTurnId != null && result !is AcpRejectedResult) {
        terminalTurns.add(terminalTurnId)
      }
      result
    }.also {
      // Runs after mapping finishes, collecting the last processor that the generation change
      // above never replaced.
      processor?.let(::collectDropCounts)
    }
  }

  fun dropCountsSnapshot(): Map<String, Long> = dropCounts.toMap()

  private fun collectDropCounts(processor: AcpSessionRuntimeFactProcessor) {
    processor.dropCountsSnapshot().forEach { (reason, count) ->
      dropCounts[reason] = (dropCounts[reason] ?: 0L) + count
    }
  }
}
