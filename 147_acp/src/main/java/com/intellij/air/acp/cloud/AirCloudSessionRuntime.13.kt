package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpRuntimeFactRejectionReason
import com.intellij.air.acp.ConnectionGeneration
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Retries [settle] until it returns, passing each failure and its zero-based attempt number to
 * [retryAfterFailure]. Cancellation is never treated as a retryable failure.
 */
@Suppress("TooGenericExceptionCaught") // CancellationException is rethrown before the retry filter.
suspend fun retryCloudPromptTerminalSettlement(
  settle: () -> Boolean,
  retryAfterFailure: suspend (Throwable, Int) -> Unit,
): Boolean {
  var failedAttempts = 0
  while (true) {
    try {
      return settle()
    }
    catch (expected: CancellationException) {
      // CancellationException is also a Throwable, so without this rethrow the catch-all below
      // would retry a cancelled coroutine.
      throw expected
    }
    catch (expected: Throwable) {
      // Attempt numbers start at 0 and rise by one per failure; an exception thrown from
      // retryAfterFailure ends the loop.
      retryAfterFailure(expected, failedAttempts++)
    }
  }
}

/**
 * Processes the terminal at [requestedGeneration], following stale-generation rejections to the
 * current generation. Once accepted, runs [afterAcceptedTerminal] and then always [settleAcceptedTurn].
 */
inline fun settleCloudPromptTerminalAtCurrentGeneration(
  requestedGeneration: ConnectionGeneration,
  currentGeneration: () -> ConnectionGeneration,
  process: (ConnectionGeneration) -> AcpRuntimeFactRejectionReason?,
  afterAcceptedTerminal: () -> Unit,
  onAfterAcceptedTerminalFailure: (Throwable) -> Unit,
  settleAcceptedTurn: () -> Unit,
): Boolean {
  var generation = requestedGeneration
  while (true) {
    when (process(generation)) {
      null -> {
        try {
          afterAcceptedTerminal()
        }
        catch (expected: Throwable) {
          try {
            onAfterAcceptedTerminalFailure(expected)
          }
          finally {
            // The turn is settled even if the failure handler throws; that exception then
            // propagates instead of returning true.
            settleAcceptedTurn()
          }
          return true
        }
        settleAcceptedTurn()
        return true
      }
      AcpRuntimeFactRejectionReason.STALE_CONNECTION_GENERATION -> {
        val nextGeneration = currentGeneration()
        // If the current generation equals the rejected one, stop rather than loop forever on the
        // same stale value.
        if (nextGeneration == generation) return false
        generation = nextGeneration
      }
      else -> return false
    }
  }
}

private val MAX_RECONNECT_BACKOFF: Duration = 30.seconds

/** Deterministic reconnect backoff: 1s, 2s, 4s, 8s, 16s, then 30s. */
fun cloudReconnectBackoff(attempt: Int): Duration =
  minOf(1.seconds * (1 shl attempt.coerceIn(0, 5)), MAX_RECONNECT_BACKOFF)
