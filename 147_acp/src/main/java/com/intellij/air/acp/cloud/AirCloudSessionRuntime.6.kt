/*
 * Keeps one cloud session attached while the coroutine scope is active, reattaching after each
 * drop. The loop attaches, then waits on a CompletableDeferred handed to attach, which receives
 * the drop cause. That cause, or an attach error, is classified to choose between failing for good
 * and retrying after a backoff, publishing a Reconnecting state first.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.cloud.AirCloudRuntime.LOG
import com.intellij.air.backend.session.log.models.SessionId
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class AirCloudSessionRuntime(
  private val launched: AirCloudLaunchedSession,
  private val backoff: (attempt: Int) -> Duration,
  private val scope: CoroutineScope,
) {
  private val threadId: SessionId = launched.threadId


  // Attaches to the cloud session, waits for drops, classifies failures and
  // backs off before retrying.
  private suspend fun runConnectionLoop() {
    var attempt = 0
    var consecutiveAuthFailures = 0
    while (scope.isActive) {
      val method = attachMethod()
      val dropped = CompletableDeferred<Throwable>()
      try {
        attach(method, dropped)
        // A successful attach resets both counters, so backoff restarts at attempt 0 and a later
        // auth failure again earns one credential refresh.
        attempt = 0
        consecutiveAuthFailures = 0
        val cause = dropped.await()
        // If the scope was cancelled while waiting, the drop is the shutdown itself, so the loop
        // exits without classifying or publishing.
        if (!scope.isActive) return
        val failure = cause.classifyCloudConnectionFailure("Cloud connection lost")
        detach()
        if (failure.isRecoverable) {
          publishConnectionState(AirCloudConnectionState.Reconnecting(failure.message))
          LOG.info("[$threadId] cloud connection dropped (${failure.message}); reconnecting")
        }
        else {
          fail(failure.message)
          return
        }
      }
      catch (t: CancellationException) {
        // With the scope still active, the cancellation came from the attach, not from shutdown,
        // so it is handled as a recoverable drop.
        if (!scope.isActive) throw t
        detach()
        val reason = "Cloud connection closed while attaching"
        publishConnectionState(AirCloudConnectionState.Reconnecting(reason))
        LOG.info("[$threadId] $reason; reconnecting")
      }
      catch (t: Throwable) {
        detach()
        val failure = t.classifyCloudConnectionFailure("Could not attach to the cloud session")
        when (failure.recovery) {
          AirCloudRecovery.Fatal -> {
            fail(failure.message)
            return
          }
          AirCloudRecovery.RefreshCredentialAndRetry -> {
            consecutiveAuthFailures++
            if (consecutiveAuthFailures > 1) {
              fail(failure.message)
              return
            }
            LOG.info("[$threadId] re-minting the spawner credential after ${failure.message}")
            runCatching { launched.credentials.spawnerToken(forceRefresh = true) }.onFailure { refresh ->
              if (refresh is CancellationException) throw refresh
              LOG.warn("[$threadId] cloud credential re-mint failed", refresh)
            }
          }
          AirCloudRecovery.BackOffAndRetry -> Unit
        }
        publishConnectionState(AirCloudConnectionState.Reconnecting(failure.message))
        LOG.info("[$threadId] cloud attach failed (${failure.message}); retrying")
      }
      // Post-increment passes the current count: the first retry waits backoff(0), the next
      // backoff(1).
      delay(backoff(attempt++))
    }
  }

}
