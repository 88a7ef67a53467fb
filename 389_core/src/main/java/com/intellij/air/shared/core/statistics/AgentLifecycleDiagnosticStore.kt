/*
 * Keeps process-wide lifecycle diagnostics. Callers draw an operation token for a plane, pass it
 * with each fact they record, and later render that plane's history as text. Tokens come from one
 * counter per plane, so frontend and backend numbering advance independently. Every record,
 * whatever its plane, goes into one bounded history object that this singleton owns.
 */
package com.intellij.air.shared.core.statistics

import java.util.concurrent.atomic.AtomicLong

import org.jetbrains.annotations.ApiStatus

/**
 * Local-only lifecycle diagnostics with separate operation tokens for each plane.
 */
@ApiStatus.Internal
object AgentLifecycleDiagnosticStore {
  /**
   * Capacity handed to the shared history and echoed in rendered output as history_limit.
   */
  const val HISTORY_LIMIT: Int = 256

  private val frontendTokens = AtomicLong()
  private val backendTokens = AtomicLong()
  private val history = AgentLifecycleDiagnosticHistory(HISTORY_LIMIT)

  /**
   * Tokens start at 1 for each plane: the first FRONTEND call returns 1 even after three BACKEND
   * calls have returned 1, 2 and 3. incrementAndGet keeps concurrent callers from receiving the
   * same token.
   */
  fun nextOperationToken(plane: AgentLifecycleDiagnosticPlane): Long {
    return when (plane) {
      AgentLifecycleDiagnosticPlane.FRONTEND -> frontendTokens.incrementAndGet()
      AgentLifecycleDiagnosticPlane.BACKEND -> backendTokens.incrementAndGet()
    }
  }

  /**
   * Records one lifecycle fact in the diagnostic history for [plane].
   */
  fun record(
    plane: AgentLifecycleDiagnosticPlane,
    operationToken: Long,
    eventId: String,
    result: String? = null,
    failureReason: String? = null,
    cancellationSource: String? = null,
    durationFromStartMs: Long? = null,
    durationFromPreviousMs: Long? = null,
    operation: String? = null,
    milestone: String? = null,
    agent: String? = null,
    targetKind: String? = null,
    trigger: String? = null,
    installKind: String? = null,
    sessionKind: String? = null,
    connectionKind: String? = null,
    phase: String? = null,
    optionKind: String? = null,
    openTrigger: String? = null,
    projectionKind: String? = null,
    counter: AgentLifecycleDiagnosticCounter? = null,
    actorPhase: String? = null,
    runtimeGeneration: Long? = null,
    connectionGeneration: Long? = null,
    turnToken: Long? = null,
    actorOperationToken: Long? = null,
    elapsedDeadlineMs: Long? = null,
    remainingDeadlineMs: Long? = null,
  ) {
    // Arguments are passed by position, so their order here must match the history's record
    // parameters exactly; a swapped pair of same-typed fields would compile and silently mislabel
    // data.
    history.record(
      plane,
      operationToken,
      eventId,
      result,
      failureReason,
      cancellationSource,
      durationFromStartMs,
      durationFromPreviousMs,
      operation,
      milestone,
      agent,
      targetKind,
      trigger,
      installKind,
      sessionKind,
      connectionKind,
      phase,
      optionKind,
      openTrigger,
      projectionKind,
      counter,
      actorPhase,
      runtimeGeneration,
      connectionGeneration,
      turnToken,
      actorOperationToken,
      elapsedDeadlineMs,
      remainingDeadlineMs,
    )
  }

  /**
   * Reads the same history object that record writes to, with the plane argument passed through
   * unchanged.
   */
  fun render(plane: AgentLifecycleDiagnosticPlane): String = history.render(plane)
}
