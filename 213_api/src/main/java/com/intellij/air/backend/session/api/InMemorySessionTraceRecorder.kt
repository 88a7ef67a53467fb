/*
 * Records session stimuli in memory under one lock, stamping each with a zero-based sequence and
 * the milliseconds elapsed since the first record. Snapshots copy the list, and flush does
 * nothing.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class InMemorySessionTraceRecorder(
  private val sessionKey: String,
  private val nanoTime: () -> Long = System::nanoTime,
) : SessionTraceRecorder {
  private val lock = Any()
  private val entries = ArrayList<SessionTraceEntry>()
  private var startedAtNanos: Long? = null

  override fun record(stimulus: SessionStimulus): SessionTraceEntry = synchronized(lock) {
    val now = nanoTime()
    // The first call fixes the start time, so the first entry always has elapsedMillis 0.
    val start = startedAtNanos ?: now.also { startedAtNanos = it }
    // The sequence is the list size before appending, so sequences stay dense; a record 2.5 ms
    // after the start gets elapsedMillis 2, and a clock going backwards gives 0.
    val entry = SessionTraceEntry(
      sequence = entries.size.toLong(),
      elapsedMillis = ((now - start).coerceAtLeast(0L)) / 1_000_000L,
      stimulus = stimulus,
    )
    entries += entry
    entry
  }

  override fun snapshot(): SessionTrace = synchronized(lock) {
    SessionTrace(sessionKey = sessionKey, entries = entries.toList())
  }

  override fun flush() = Unit

  // -1 when nothing has been recorded yet
  override fun getLastSequence(): Long = synchronized(lock) {
    entries.size - 1L
  }
}
