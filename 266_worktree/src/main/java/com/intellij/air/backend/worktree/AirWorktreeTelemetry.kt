/*
 * Builds worktree telemetry events and sends them through AgentTelemetry.logWorktree. Cleanup
 * events are built directly from a ManagedWorktreeEntry. The capture helpers run a suspend
 * operation and turn its value or thrown error into an event. They then stamp the anonymized
 * session id on it and return or rethrow the operation's original outcome. The result and failure
 * helpers map a Throwable to a result and a reason, and a cancellation counts as CANCELLED with no
 * reason.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.worktree.AirWorktreePushResult
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import java.util.concurrent.CancellationException

internal object AirWorktreeTelemetry {
  fun log(event: AgentWorktreeTelemetryEvent) {
    AgentTelemetry.logWorktree(event)
  }

  fun logCleanupRequested(record: ManagedWorktreeEntry) {
    log(
      AgentWorktreeTelemetryEvent(
        eventId = "worktree.cleanup.requested",
        sessionId = record.telemetrySessionId?.anonymized,
        lifecycle = record.cleanupTrigger,
      )
    )
  }

  /**
   * The default failureReason is computed from error, so a CancellationException or a null error
   * logs no reason. An AgentPromptLaunchException maps through its own error, and any other error
   * becomes OTHER.
   */
  fun logCleanupFinished(
    record: ManagedWorktreeEntry,
    result: AgentTelemetryResult,
    error: Throwable? = null,
    failureReason: AgentWorktreeFailureReason? = failure(error),
  ) {
    log(
      AgentWorktreeTelemetryEvent(
        eventId = "worktree.cleanup.finished",
        sessionId = record.telemetrySessionId?.anonymized,
        result = result,
        failureReason = failureReason,
        lifecycle = record.cleanupTrigger,
      )
    )
  }

  /**
   * transform runs on the built event before capture overwrites sessionId, so any sessionId set
   * inside transform is lost.
   */
  suspend fun captureTerminalEvent(
    id: String,
    sessionId: AgentTelemetrySessionId?,
    transform: AgentWorktreeTelemetryEvent.() -> AgentWorktreeTelemetryEvent = { this },
    operation: suspend () -> AirWorktreeSessionOperationResult,
  ): AirWorktreeSessionOperationResult =
    capture(
      sessionId = sessionId,
      event = { result, error ->
        val eventData =
          if (result == null) {
            // The captured result is non-null whenever operation returned, so null here means
            // operation threw and error holds the cause.
            throwableEventData(id, error)
          }
          else {
            terminalEventData(id, result)
          }
        transform(eventData)
      },
      operation = operation,
    )

  suspend fun capturePush(
    sessionId: AgentTelemetrySessionId?,
    operation: suspend () -> AirWorktreePushResult,
  ): AirWorktreePushResult =
    capture(
      sessionId = sessionId,
      event = { result, error ->
        val eventId = "worktree.push.finished"
        when (result) {
          AirWorktreePushResult.Pushed -> AgentWorktreeTelemetryEvent(
            eventId = eventId,
            result = AgentTelemetryResult.SUCCESS,
          )
          is AirWorktreePushResult.Unavailable -> AgentWorktreeTelemetryEvent(
            eventId = eventId,
            result = AgentTelemetryResult.FAILURE,
            failureReason = AgentWorktreeFailureReason.STALE_STATE,
          )
          is AirWorktreePushResult.Failed -> AgentWorktreeTelemetryEvent(
            eventId = eventId,
            result = AgentTelemetryResult.FAILURE,
            failureReason = result.failure.toTelemetryFailureReason(),
          )
          // This branch is reached only when operation threw, and the event records CANCELLED or
          // FAILURE from error.
          null -> throwableEventData(eventId, error)
          }
      },
      operation = operation,
    )

  suspend fun <T> capture(
    sessionId: AgentTelemetrySessionId?,
    event: (result: T?, error: Throwable?) -> AgentWorktreeTelemetryEvent,
    operation: suspend () -> T,
  ): T {
    // runCatching also catches CancellationException, so a cancelled operation still logs an event
    // before the exception is rethrown below.
    val result = runCatching { operation() }
    log(
      event(result.getOrNull(), result.exceptionOrNull())
        .copy(sessionId = sessionId?.anonymized)
    )
    // Returns the operation's value or rethrows its original exception, only after the event has
    // been logged.
    return result.getOrThrow()
  }

  fun result(error: Throwable?): AgentTelemetryResult =
    when (error) {
      null -> AgentTelemetryResult.SUCCESS
      is CancellationException -> AgentTelemetryResult.CANCELLED
      else -> AgentTelemetryResult.FAILURE
    }

  fun failure(error: Throwable?): AgentWorktreeFailureReason? =
    when (error) {
      null, is CancellationException -> null
      is AgentPromptLaunchException -> error.error.toTelemetryFailureReason()
      else -> AgentWorktreeFailureReason.OTHER
    }

  /**
   * A warning counts as success. For example, successful=false with failure.isWarning=true yields
   * SUCCESS, yet terminalEventData still records that failure's reason.
   */
  fun operationResult(result: AirWorktreeSessionOperationResult): AgentTelemetryResult =
    if (result.successful || result.failure?.isWarning == true) AgentTelemetryResult.SUCCESS else AgentTelemetryResult.FAILURE

  private fun terminalEventData(eventId: String, result: AirWorktreeSessionOperationResult): AgentWorktreeTelemetryEvent =
    AgentWorktreeTelemetryEvent(
      eventId = eventId,
      result = operationResult(result),
      failureReason = result.failure?.toTelemetryFailureReason(),
    )

  private fun throwableEventData(eventId: String, error: Throwable?): AgentWorktreeTelemetryEvent =
    AgentWorktreeTelemetryEvent(
      eventId = eventId,
      result = result(error),
      failureReason = failure(error),
    )
}
