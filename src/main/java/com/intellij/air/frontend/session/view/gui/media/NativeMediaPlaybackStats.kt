/*
 * Accumulates playback counters from the moment the object is created: counts of copied frames,
 * paints and refreshes, plus total and maximum copy and paint durations. Each counter is an
 * AtomicLong, so recordCopy and recordPaint need no lock, but lines reads the counters one at a
 * time rather than as one consistent snapshot. lines formats them into four text lines, and
 * summary joins those with semicolons.
 */
package com.intellij.air.frontend.session.view.gui.media

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Throughput and timing counters of one playback.
 */
internal class NativeMediaPlaybackStats {
  val refreshes = AtomicLong()
  val frames = AtomicLong()
  val paints = AtomicLong()
  private val copyNanos = AtomicLong()
  private val maxCopyNanos = AtomicLong()
  private val paintNanos = AtomicLong()
  private val maxPaintNanos = AtomicLong()
  private val started = System.nanoTime()

  fun recordCopy(nanos: Long) {
    frames.incrementAndGet()
    copyNanos.addAndGet(nanos)
    // Keeps the largest duration seen, even when calls run concurrently.
    maxCopyNanos.accumulateAndGet(nanos, ::maxOf)
  }

  fun recordPaint(nanos: Long) {
    paints.incrementAndGet()
    paintNanos.addAndGet(nanos)
    maxPaintNanos.accumulateAndGet(nanos, ::maxOf)
  }

  fun lines(): List<String> {
    val seconds = (System.nanoTime() - started) / 1e9
    val frames = frames.get()
    val paints = paints.get()
    return listOf(
      "frames %d, %.1f per second over %.1f s".format(frames, if (seconds > 0.0) frames / seconds else 0.0, seconds),
      "copy avg %.2f ms, max %.2f ms".format(average(copyNanos.get(), frames), millis(maxCopyNanos.get())),
      "paint %d, avg %.2f ms, max %.2f ms".format(paints, average(paintNanos.get(), paints), millis(maxPaintNanos.get())),
      "refreshes %d".format(refreshes.get()),
    )
  }

  fun summary(): String = lines().joinToString("; ")

  /**
   * Divides in whole nanoseconds first: 5,000,000 ns over 2 paints gives 2.50 ms, and a zero count
   * gives 0.0.
   */
  private fun average(totalNanos: Long, count: Long): Double =
    if (count == 0L) 0.0 else millis(totalNanos / count)

  private fun millis(nanos: Long): Double =
    nanos.toDouble() / TimeUnit.MILLISECONDS.toNanos(1)
}
