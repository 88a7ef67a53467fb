/*
 * Caches relative-time labels by timestamp and clears the cache whenever the current minute
 * changes, so the same timestamp is formatted at most once per minute.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.formatRelativeTime
import com.intellij.air.shared.session.AgentThreadsBundle
import org.jetbrains.annotations.TestOnly

internal class ThreadTreeRelativeTimeLabels {
  /**
   * Long.MIN_VALUE never matches a real minute, so the first call always loads the labels.
   */
  private var minute = Long.MIN_VALUE
  private val labelsByTimestamp = HashMap<Long, String>()
  private var nowLabel = ""
  private var unknownLabel = ""

  @get:TestOnly
  val cachedLabelCount: Int
    get() = labelsByTimestamp.size

  fun label(timestamp: Long, now: Long): String {
    // floorDiv puts negative times in the correct minute; for example, -1 ms falls in minute -1,
    // not minute 0.
    val currentMinute = Math.floorDiv(now, 60_000L)
    if (currentMinute != minute) {
      minute = currentMinute
      labelsByTimestamp.clear()
      nowLabel = AgentThreadsBundle.message("toolwindow.time.now")
      unknownLabel = AgentThreadsBundle.message("toolwindow.time.unknown")
    }
    // Non-positive timestamps are reported as unknown and are never cached.
    if (timestamp <= 0L) return unknownLabel
    if (timestamp == now) return nowLabel
    return labelsByTimestamp.getOrPut(timestamp) {
      formatRelativeTime(timestamp, now, nowLabel, unknownLabel)
    }
  }
}
