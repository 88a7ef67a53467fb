/*
 * Keeps one lazily started, self-restarting subscription to a stream of launch hosts and serves
 * the latest list. current() launches follow() in the given scope on its first call, then waits a
 * bounded time for the first emission. follow() writes each emitted list to a volatile field. When
 * the stream ends or fails, it clears the list, waits, and retries with a doubling delay.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.prompt.AgentLaunchHost
import com.intellij.air.shared.prompt.AgentPromptBackendApi
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * current() waits at most this long for the first list, then returns whatever is stored, possibly
 * empty.
 */
internal val LOCAL_LAUNCH_FIRST_HOSTS_TIMEOUT: Duration = 5.seconds

internal fun localLaunchDirectories(launchHosts: List<AgentLaunchHost>): List<String> {
  // Collapses duplicates and orders them; hosts in /b, /a, /b give [/a, /b].
  return launchHosts.map { it.projectDirectory }.distinct().sorted()
}

private val LOG: Logger = Logger.getInstance(LocalLaunchHostsState::class.java)

/** Keeps one hosts subscription for the local launch runtime lifetime. */
internal class LocalLaunchHostsState(
  private val scope: CoroutineScope,
  private val source: suspend () -> Flow<List<AgentLaunchHost>> = { AgentPromptBackendApi.getInstance().launchHosts() },
  private val firstValueTimeout: Duration = LOCAL_LAUNCH_FIRST_HOSTS_TIMEOUT,
  private val firstRetryDelay: Duration = 1.seconds,
  private val maxRetryDelay: Duration = 1.minutes,
) {
  // The compare-and-set on this flag lets only one caller start the subscription, even when calls
  // race.
  private val started = AtomicBoolean()
  // Completes on the first emission and stays complete across retries, so later calls never wait
  // again.
  private val firstValue = CompletableDeferred<Unit>()

  @Volatile
  private var hosts: List<AgentLaunchHost> = emptyList()

  /** Starts the one-time subscription and waits briefly for its first value. */
  suspend fun current(): List<AgentLaunchHost> {
    if (started.compareAndSet(false, true)) {
      scope.launch { follow() }
    }
    if (!firstValue.isCompleted) {
      withTimeoutOrNull(firstValueTimeout) {
        firstValue.await()
      }
    }
    return hosts
  }

  private suspend fun follow() {
    var retryDelay = firstRetryDelay
    try {
      while (true) {
        try {
          source().collect { launchHosts ->
            retryDelay = firstRetryDelay
            hosts = launchHosts
            firstValue.complete(Unit)
          }
          LOG.warn("The stream of the open projects ended, so a local launch finds no project for $retryDelay")
        }
        catch (e: Throwable) {
          // Cancellation is rethrown instead of logged, which leaves the loop and reaches the
          // finally block.
          rethrowControlFlowException(e)
          LOG.warn("The stream of the open projects failed, so a local launch finds no project for $retryDelay", e)
        }

        // Cleared while waiting so callers see no hosts rather than stale ones.
        hosts = emptyList()
        delay(retryDelay)
        // With the defaults the delays run 1s, 2s, 4s up to 32s, then 64s is capped to 60s. Any
        // emission resets the delay to 1s.
        retryDelay = (retryDelay * 2).coerceAtMost(maxRetryDelay)
      }
    }
    finally {
      // Drop stale hosts once the subscription stops for good
      hosts = emptyList()
    }
  }
}
