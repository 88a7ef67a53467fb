/*
 * Sends the initial message into a terminal tab in a loop: it waits for the session to start,
 * awaits input readiness, tries a send, then updates retry state from the result. The readiness
 * checkpoint, the retry counters for each stage and the transient-busy start time live only in
 * this loop and go back into sendInitialMessageIfReady on every pass.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.terminal.frontend.view.TerminalViewSessionState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.yield

/**
 * Waits for the terminal session to start, then keeps trying to send the initial message
 * until it is delivered, dispatching is stopped, or nothing is pending anymore.
 */
private suspend fun AgentThreadViewInitialMessageDispatcher.scheduleInitialMessageDispatch(
  tab: AgentThreadViewTerminalTab,
) {
  val state = tab.sessionState.first { it != TerminalViewSessionState.NotStarted }
  // Any state other than Running once the session has started means the message is never sent.
  if (state != TerminalViewSessionState.Running) return

  var readinessCheckpoint: AgentThreadViewTerminalOutputCheckpoint? = null
  var retryBeforeReadiness = false
  var retryAfterReadiness = false
  var beforeSendRetryAttempt = 0
  var afterSendObservationRetryAttempt = 0
  var transientBusyRetryStartedAtMs: Long? = null
  while (true) {
    // Checked at the top of every pass, so a transient-busy retry that has gone on too long ends
    // dispatch before another readiness wait.
    if (stopTransientBusyDispatchIfTimedOut(transientBusyRetryStartedAtMs)) {
      return
    }
    if (!retryBeforeReadiness) {
      when (promptSender.awaitReadiness(tab, readinessCheckpoint)) {
        AgentThreadViewTerminalInputReadiness.READY -> Unit
        AgentThreadViewTerminalInputReadiness.TIMEOUT -> {
          // Without a pending retry or a requested delay, a readiness timeout still proceeds to sending
          if (retryAfterReadiness || file.shouldDelayInitialMessageOnReadinessTimeout()) {
            yield()
            continue
          }
        }
        AgentThreadViewTerminalInputReadiness.TERMINATED -> return
      }
    }

    val sendResult = sendInitialMessageIfReady(
      tab = tab,
      beforeSendRetryAttempt = beforeSendRetryAttempt,
      afterSendObservationRetryAttempt = afterSendObservationRetryAttempt,
      transientBusyRetryStartedAtMs = transientBusyRetryStartedAtMs,
    )
    if (sendResult.stopDispatching) return
    // Clearing wins over a new checkpoint, and a null next checkpoint keeps the previous one.
    if (sendResult.clearReadinessCheckpoint) {
      readinessCheckpoint = null
    }
    else if (sendResult.nextReadinessCheckpoint != null) {
      readinessCheckpoint = sendResult.nextReadinessCheckpoint
    }
    // A retry stage without retryAfterReadiness skips the readiness wait on the next pass and
    // sends again at once.
    retryBeforeReadiness = sendResult.retryStage != null && !sendResult.retryAfterReadiness
    retryAfterReadiness = sendResult.retryAfterReadiness
    // Each stage resets the counters of the other stages, so only back-to-back retries of one
    // stage add up.
    when (sendResult.retryStage) {
      null -> {
        beforeSendRetryAttempt = 0
        afterSendObservationRetryAttempt = 0
        transientBusyRetryStartedAtMs = null
      }
      AgentThreadViewInitialMessageRetryStage.BEFORE_SEND -> {
        beforeSendRetryAttempt++
        afterSendObservationRetryAttempt = 0
        transientBusyRetryStartedAtMs = null
      }
      AgentThreadViewInitialMessageRetryStage.AFTER_SEND_OBSERVATION -> {
        beforeSendRetryAttempt = 0
        afterSendObservationRetryAttempt++
        transientBusyRetryStartedAtMs = null
      }
      AgentThreadViewInitialMessageRetryStage.TRANSIENT_BUSY -> {
        beforeSendRetryAttempt = 0
        afterSendObservationRetryAttempt = 0
        transientBusyRetryStartedAtMs = sendResult.transientBusyRetryStartedAtMs
      }
    }
    // Without progress, looping continues only while the session is Running and a message is still
    // pending.
    if (!sendResult.progressed) {
      if (tab.sessionState.value != TerminalViewSessionState.Running || !file.hasPendingInitialMessageForDispatch()) return
      yield()
      continue
    }
    if (!file.hasPendingInitialMessageForDispatch()) return
    yield()
  }
}
