package com.intellij.air.shared.airControl

import com.intellij.diagnostic.rethrowControlFlowException
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Runs one Air Control streaming channel until it is switched off.
 *
 * It re-discovers the server for every connection attempt and waits with a growing delay between attempts.
 */
@ApiStatus.Internal
class AirControlChannel internal constructor(
  private val scope: CoroutineScope,
  private val isEnabled: () -> Boolean,
  private val discover: suspend () -> AirControlDiscovery,
  private val openStream: () -> AirControlStream,
  private val path: String,
  private val kind: String,
  private val run: suspend (AirControlServerEvent) -> Unit,
  private val onConnected: (URI) -> Unit = {},
  private val pause: suspend (Duration) -> Unit = { delay(it) },
  private val backoff: AirControlBackoff = AirControlBackoff(),
  private val log: AirControlLog = IdeaAirControlLog,

  /**
   * Runs the connection close off the coroutine that ends the channel.
   */
  private val closeInBackground: (Runnable) -> Unit = Dispatchers.IO.asExecutor()::execute,
) {

  /**
   * Tells whether this channel is already running.
   */
  private val started = AtomicBoolean(false)

  /**
   * Runs the channel when Air Control is switched on, and does nothing when it is switched off or when the channel is already running.
   */
  fun ensureStarted() {
    // Checked before the flag is set, so a call while switched off leaves the channel free to
    // start on a later call.
    if (!isEnabled()) {
      return
    }
    // The flag is never cleared, so concurrent or repeated calls launch at most one loop for the
    // life of this object, even after that loop ends.
    if (!started.compareAndSet(false, true)) {
      return
    }
    scope.launch { loop() }
  }

  private suspend fun loop() {
    val problems = AirControlProblemLog(log, kind)
    var stream: AirControlStream? = null
    try {
      // Switching Air Control off ends the loop at the next attempt.
      while (currentCoroutineContext().isActive && isEnabled()) {
        try {
          when (val discovery = discover()) {
            is AirControlDiscovery.NotFound -> problems.problem(
              discovery.text,
              recoverable = discovery.reason != AirControlDiscoveryFailure.STOPPED,
            )

            is AirControlDiscovery.Found -> {
              // The stream is opened on the first found server and then reused for every later
              // attempt; it is never opened while discovery finds nothing.
              val owned = stream ?: openStream().also { stream = it }
              val server = discovery.server
              // The channel's path is resolved against the discovered server address.
              val uri = server.resolve(path)
              // Only a received event resets the backoff; heartbeats mark the connection but leave
              // the growing delay as it is.
              val end = owned.receive(uri, isEnabled,
                                      onHeartbeat = {
                                        problems.connected(server)
                                        onConnected(server)
                                      },
                                      onEvent = {
                                        problems.stable()
                                        backoff.reset()
                                      },
                                      run = { event ->
                                        // Each server event runs in its own coroutine in the channel's scope.
                                        scope.launch { runEvent(event) }
                                      })
              when (end) {
                AirControlStreamEnd.ENDED -> problems.problem(
                  "The $kind stream of the Air Control server at $server ended",
                  recoverable = false,
                )

                AirControlStreamEnd.SILENT ->
                  problems.problem(
                    "The $kind stream of the Air Control server at $server sent no line, so the IDE reads it again",
                    recoverable = false,
                  )

                AirControlStreamEnd.DISABLED -> {
                  // Air Control was switched off, so no problem is reported.
                }
              }
            }
          }
        }
        catch (e: Exception) {
          // Cancellation and other control-flow exceptions leave the loop here instead of being
          // reported and retried.
          rethrowControlFlowException(e)
          if (isWrappedInterruption(e)) {
            // A wrapped interruption may mean the coroutine was canceled; in that case cancellation is propagated instead of reporting.
            currentCoroutineContext().ensureActive()
          }
          // Any other failure is reported and the loop still pauses and tries again.
          problems.problem("The Air Control $kind channel failed: ${e.message}", e)
        }
        // Waits before the next attempt.
        pause(backoff.next())
      }
    }
    finally {
      // This runs on cancellation and on failure too, so an opened stream is always handed off for
      // closing.
      stream?.let { opened ->
        // The connection closes on a background thread.
        closeInBackground(Runnable { opened.close() })
      }
    }
  }

  private suspend fun runEvent(event: AirControlServerEvent) {
    try {
      run(event)
    }
    catch (e: Exception) {
      // Cancellation of the event's coroutine propagates instead of being logged.
      rethrowControlFlowException(e)
      // A failed event is only logged, so the connection keeps being read.
      log.warn("The Air Control ${event.name} event failed", e)
    }
  }
}
