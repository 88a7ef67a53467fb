package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryDurations
import com.intellij.air.shared.core.statistics.AgentTelemetryLifecycleTimer
import com.intellij.air.shared.core.statistics.AgentTelemetryMonotonicClock
import com.intellij.air.shared.core.statistics.AgentTelemetryResult

import org.jetbrains.annotations.ApiStatus

/**
 * Tracks a single agent lifecycle operation on the backend: emits the start event on creation,
 * milestone events via [mark], and exactly one finish event via [finish].
 */
@ApiStatus.Internal
internal class AgentLifecycleTracker(
  private val startOperation: AgentStartCapableOperation,
  private val agent: AgentTelemetryAgentCategory?,
  private val targetKind: AgentTargetKind?,
  private val registryTrigger: AgentRegistryRefreshTrigger?,
  private val installKind: AgentInstallKind?,
  private val sessionKind: AgentSessionKind?,
  private val connectionKind: AgentConnectionKind?,
  private val turn: AgentTurnDimensions?,
  private val agentSessionId: AgentTelemetryAnonymizedId?,
  clock: AgentTelemetryMonotonicClock,
  private val emitter: (AgentTelemetryEvent) -> Unit,
  /**
   * When true, every event of this lifecycle is marked as cloud.
   */
  private val isCloud: Boolean = false,
) {
  /**
   * The operation is derived from startOperation, so start, milestone and finish events all report
   * the same operation.
   */
  private val operation: AgentLifecycleOperation = startOperation.operation
  private val timer = AgentTelemetryLifecycleTimer<AgentLifecycleMilestone>(
    requiredMilestones = listOf(AgentLifecycleMilestone.FIRST_UPDATE),
    clock = clock,
  )

  /**
   * One token per tracker groups every diagnostic of this lifecycle.
   */
  private val diagnosticToken: Long = AgentLifecycleDiagnosticStore.nextOperationToken(AgentLifecycleDiagnosticPlane.BACKEND)

  // Guards [stoppedDurations] and [reported] only. [finish] and [stopClock] may run
  // concurrently, so freezing the clock and reporting must be atomic. No I/O and
  // no caller callbacks are made while holding it.
  private val clockLock = Any()
  private var stoppedDurations: AgentTelemetryDurations? = null
  private var reported = false

  /**
   * This must stay below the property declarations. emit reads diagnosticToken, which would still
   * be 0 if it were declared after this block.
   */
  init {
    emit(event(startEventId(startOperation)))
  }

  fun mark(milestone: AgentLifecycleMilestone) {
    // If the timer yields no durations for this mark, no milestone event is emitted.
    val durations = timer.mark(milestone) ?: return
    when (milestone) {
      AgentLifecycleMilestone.FIRST_UPDATE -> emit(
        event(
          id = "agent.first_update",
          milestone = milestone,
          durationMs = durations.fromStartMs,
          durationFromPreviousMs = durations.fromPreviousMs,
        ),
      )
    }
  }

  /**
   * Freezes the duration clock without reporting. Call it at the point the measured span
   * logically ends, so later cleanup cannot inflate the reported duration. A following
   * [finish] reports with the frozen duration.
   */
  fun stopClock() {
    synchronized(clockLock) {
      // The first stop wins. Stopping again, or after finish, does not move the frozen duration.
      if (stoppedDurations != null || reported) return
      stoppedDurations = timer.finishWithDurations()
    }
  }

  fun finish(
    result: AgentTelemetryResult,
    failureReason: AgentLifecycleFailureReason? = null,
    sessionKind: AgentSessionKind? = null,
    connectionKind: AgentConnectionKind? = null,
    turnCancellationSource: AgentTurnCancellationSource? = null,
    cost: AgentTurnCost? = null,
    tokens: AgentTurnTokenUsage? = null,
    fileWork: AgentTurnFileWork? = null,
  ) {
    // reported is set before sampling. If the timer returns no durations, no finish event is
    // emitted, and later calls still return early.
    val durations = synchronized(clockLock) {
      if (reported) return
      reported = true
      // [stoppedDurations] is non-null when [stopClock] ran earlier; otherwise the clock is
      // still running and we sample it now (via finishWithDurations so the timer is properly
      // finished). Freeze + final finish happen atomically here.
      stoppedDurations ?: timer.finishWithDurations()
    } ?: return

    // Failure reason and cancellation source are normalized here, so callers may pass any value. A
    // reason given with SUCCESS is dropped.
    emit(
      event(
        id = finishEventId(startOperation),
        result = result,
        failureReason = normalizeLifecycleFailureReason(operation, result, failureReason),
        turnCancellationSource = normalizeTurnCancellationSource(operation, result, turnCancellationSource),
        durationMs = durations.fromStartMs,
        durationFromPreviousMs = durations.fromPreviousMs,
        sessionKind = sessionKind,
        connectionKind = connectionKind,
        cost = cost,
        tokens = tokens,
        fileWork = fileWork,
      ),
    )
  }

  /**
   * Per-call sessionKind and connectionKind override the constructor values. A null falls back to
   * them, so a finish call can add a kind learned late.
   */
  private fun event(
    id: String,
    milestone: AgentLifecycleMilestone? = null,
    result: AgentTelemetryResult? = null,
    failureReason: AgentLifecycleFailureReason? = null,
    turnCancellationSource: AgentTurnCancellationSource? = null,
    durationMs: Long? = null,
    durationFromPreviousMs: Long? = null,
    sessionKind: AgentSessionKind? = null,
    connectionKind: AgentConnectionKind? = null,
    cost: AgentTurnCost? = null,
    tokens: AgentTurnTokenUsage? = null,
    fileWork: AgentTurnFileWork? = null,
  ): AgentLifecycleTelemetryEvent = AgentLifecycleTelemetryEvent(
    id = id,
    operation = operation,
    isCloud = isCloud,
    milestone = milestone,
    agent = agent,
    targetKind = targetKind,
    registryTrigger = registryTrigger,
    installKind = installKind,
    sessionKind = sessionKind ?: this.sessionKind,
    connectionKind = connectionKind ?: this.connectionKind,
    result = result,
    failureReason = failureReason,
    turnCancellationSource = turnCancellationSource,
    agentSessionId = agentSessionId,
    durationMs = durationMs,
    durationFromPreviousMs = durationFromPreviousMs,
    turn = turn,
    cost = cost,
    tokens = tokens,
    fileWork = fileWork,
  )

  /**
   * The diagnostic is recorded before the emitter runs, so it exists even if the emitter throws.
   */
  private fun emit(event: AgentLifecycleTelemetryEvent) {
    recordDiagnostic(event, diagnosticToken)
    emitter(event)
  }
}
