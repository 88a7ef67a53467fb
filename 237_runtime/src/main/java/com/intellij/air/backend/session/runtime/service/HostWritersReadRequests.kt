package com.intellij.air.backend.session.runtime.service

import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Sequence barrier for host-writer reads. Callers notify the channel and receive the sequence of
 * the next read; the owner advances the sequence each time it starts a read.
 */
internal class HostWritersReadRequests {
  private val started = AtomicLong()
  /**
   * Conflated, so requests made before the owner wakes collapse into one and trySend never
   * suspends.
   */
  private val requests = Channel<Unit>(Channel.CONFLATED)

  fun request(): Long {
    // A read already started has sequence `started`; the returned value belongs to the next read,
    // which starts after this call.
    val sequence = started.get() + 1
    requests.trySend(Unit)
    return sequence
  }

  /**
   * Marks the start of a host-writer read and returns its sequence.
   */
  fun startRead(): Long = started.incrementAndGet()

  /**
   * Waits for a request or for [interval] to pass, whichever comes first.
   */
  suspend fun awaitRequest(interval: Duration) {
    // Timing out is not an error; the owner proceeds with a read either way.
    withTimeoutOrNull(interval) { requests.receive() }
  }
}
