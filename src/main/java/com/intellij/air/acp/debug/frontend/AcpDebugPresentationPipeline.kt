/*
 * Buffers incoming values in a byte-capped pending queue, and on each drain moves up to a given
 * count of them into a retained window capped by row count and bytes, evicting the oldest.
 * Producers call offer, and a consumer calls drain repeatedly and applies each Delta's added and
 * evicted items. Drains return nothing while the view is hidden or paused, so values pile up until
 * the pending cap starts dropping them. A generation number lets a consumer discard drains issued
 * before nextGeneration. initialize may only seed the window before any other event arrives.
 */
package com.intellij.air.acp.debug.frontend

import java.util.ArrayDeque

internal class AcpDebugPresentationPipeline<T>(
  private val maxPendingBytes: Long,
  private val maxRows: Int,
  private val maxRetainedBytes: Long,
  private val estimateBytes: (T) -> Long,
) {
  private data class Item<T>(
    val value: T,
    val bytes: Long,
  )

  data class Delta<T>(
    val generation: Long,
    val items: List<T>,
    val evicted: List<T>,
    val counters: Counters,
  )

  data class Counters(
    val inputEvents: Long,
    val renderedEvents: Long,
    val hiddenEvents: Long,
    val newEvents: Long,
    val gaps: Long,
    val droppedEvents: Long,
    val pendingBytes: Long,
    val memoryBytes: Long,
    val rows: Int,
  )

  private val pending = ArrayDeque<Item<T>>()
  private val retained = ArrayDeque<Item<T>>()
  private var pendingBytes: Long = 0
  private var retainedBytes: Long = 0
  private var currentGeneration: Long = 0
  private var visible: Boolean = true
  private var paused: Boolean = false
  private var inputEvents: Long = 0
  private var renderedEvents: Long = 0
  private var hiddenEvents: Long = 0
  private var newEvents: Long = 0
  private var gaps: Long = 0
  private var droppedEvents: Long = 0

  fun initialize(values: List<T>) {
    // Seeding is allowed only once and before any offer, since inputEvents also counts offered
    // values, including dropped ones.
    check(inputEvents == 0L && pending.isEmpty() && retained.isEmpty()) { "The presentation already has events" }
    values.forEach { value ->
      val bytes = estimateBytes(value).coerceAtLeast(1)
      retained.addLast(Item(value, bytes))
      retainedBytes += bytes
      inputEvents += 1
    }
    trimRetained()
    renderedEvents = retained.size.toLong()
  }

  @Synchronized
  fun offer(value: T, bytes: Long = estimateBytes(value)): Boolean {
    val eventBytes = bytes.coerceAtLeast(1)
    inputEvents += 1
    // Example: with a 100-byte cap and 90 bytes pending, a 20-byte value is dropped and counted as
    // one gap, and nothing already queued is displaced.
    if (eventBytes > maxPendingBytes || pendingBytes + eventBytes > maxPendingBytes) {
      droppedEvents += 1
      gaps += 1
      return false
    }
    pending.addLast(Item(value, eventBytes))
    pendingBytes += eventBytes
    if (!visible) hiddenEvents += 1
    if (paused) newEvents += 1
    return true
  }

  @Synchronized
  fun drain(maxCount: Int, expectedGeneration: Long = currentGeneration): Delta<T> {
    if (expectedGeneration != currentGeneration) {
      // A stale generation returns an empty delta stamped with the caller's generation and leaves
      // the pending queue untouched.
      return Delta(expectedGeneration, emptyList(), emptyList(), counters())
    }
    if (!visible || paused) {
      return Delta(currentGeneration, emptyList(), emptyList(), counters())
    }
    val rendered = ArrayList<T>(maxCount)
    repeat(maxCount.coerceAtLeast(0)) {
      if (pending.isNotEmpty()) {
        val item = pending.removeFirst()
        pendingBytes -= item.bytes
        retained.addLast(item)
        retainedBytes += item.bytes
        rendered.add(item.value)
      }
    }
    val evicted = trimRetained()
    renderedEvents += rendered.size.toLong()
    return Delta(currentGeneration, rendered, evicted, counters())
  }

  @Synchronized
  fun rows(): List<T> = retained.map { it.value }

  @Synchronized
  fun setVisible(value: Boolean) {
    visible = value
  }

  @Synchronized
  fun setPaused(value: Boolean) {
    paused = value
  }

  @Synchronized
  fun nextGeneration(): Long {
    currentGeneration += 1
    return currentGeneration
  }

  @Synchronized
  fun generation(): Long = currentGeneration

  @Synchronized
  fun counters(): Counters =
    Counters(
      inputEvents,
      renderedEvents,
      hiddenEvents,
      newEvents,
      gaps,
      droppedEvents,
      pendingBytes,
      retainedBytes,
      retained.size,
    )

  private fun trimRetained(): List<T> {
    val evicted = ArrayList<T>()
    // Example: with maxRows 3 and four retained rows, the oldest row is removed and reported as
    // evicted so the consumer can drop it too.
    while (retained.size > maxRows || retainedBytes > maxRetainedBytes) {
      val item = retained.removeFirst()
      retainedBytes -= item.bytes
      evicted.add(item.value)
    }
    return evicted
  }
}
