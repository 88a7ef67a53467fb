/*
 * Merges the incoming access state with a local retry state into one presentation flow that is
 * shared eagerly in the given scope. A retry may start only while access is Recovering. The retry
 * state then holds that Recovering snapshot, so the presentation shows it with isRetrying set
 * until the attempt ends. The service call runs in a coroutine, and the retry state returns to
 * Idle afterwards.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

private val LOG: Logger = Logger.getInstance(LlmProxyAuthorizationViewModel::class.java)

@ApiStatus.Internal
internal class LlmProxyAuthorizationViewModel(
  private val scope: CoroutineScope,
  private val accessState: StateFlow<ThreadGuiLlmProxyAccessState>,
  private val authorizationService: LlmProxyAuthorizationService,
  private val minimumRetryDuration: Duration = 500.milliseconds,
) {
  private val retryState = MutableStateFlow<RetryState>(RetryState.Idle)

  val presentation: StateFlow<LlmProxyAuthorizationPresentation> =
    combine(accessState, retryState) { current, retry ->
      when (retry) {
        RetryState.Idle -> LlmProxyAuthorizationPresentation(current, isRetrying = false)
        is RetryState.Running -> LlmProxyAuthorizationPresentation(retry.accessState, isRetrying = true)
      }
    }.stateIn(
      scope = scope,
      started = SharingStarted.Eagerly,
      initialValue = LlmProxyAuthorizationPresentation(accessState.value, isRetrying = false),
    )

  fun retry() {
    val recovering = accessState.value as? ThreadGuiLlmProxyAccessState.Recovering ?: return
    val running = RetryState.Running(recovering)
    // Only an Idle-to-Running swap succeeds, so extra calls made while an attempt is in flight
    // return without launching a second retry.
    if (!retryState.compareAndSet(expect = RetryState.Idle, update = running)) return

    scope.launch {
      val started = TimeSource.Monotonic.markNow()
      try {
        if (!authorizationService.retry()) {
          LOG.warn("Could not retry LLM proxy authorization")
        }
      }
      catch (e: CancellationException) {
        // Rethrown so that cancelling the scope stops the coroutine rather than being logged as a
        // failed retry.
        throw e
      }
      catch (t: Throwable) {
        LOG.warn("Could not retry LLM proxy authorization", t)
      }
      finally {
        // keep the retrying state visible for at least the minimum duration
        val remaining = minimumRetryDuration - started.elapsedNow()
        // With the 500 ms default, a call that returns after 200 ms waits another 300 ms. A call
        // that takes 700 ms gives a negative remainder, so no delay is added.
        if (remaining.isPositive()) {
          delay(remaining)
        }
        // Expects this attempt's own Running instance, so it only ever clears the state that this
        // launch set.
        retryState.compareAndSet(expect = running, update = RetryState.Idle)
      }
    }
  }

  private sealed interface RetryState {
    data object Idle : RetryState
    data class Running(val accessState: ThreadGuiLlmProxyAccessState.Recovering) : RetryState
  }
}
