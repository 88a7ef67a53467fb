/*
 * Lists the value of each GuestNotifications.DisplayId, in declaration order, as balloon ids for
 * usage statistics, but only while the shared counter array is set.
 */
package com.jetbrains.thinclient.statistics

import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.ui.GuestNotifications

class CwmGuestBalloonIdsHolder : BalloonIdsHolder {
  companion object {
    @JvmStatic
    var balloonCounters: IntArray? = null

    /**
     * Runs when the companion is first loaded, giving a five-slot array.
     */
    init {
      if (balloonCounters == null) {
        balloonCounters = IntArray(5)
      }
    }
  }

  override fun getBalloonIds(): List<String> {
    val ids = GuestNotifications.DisplayId.values()
    // Read once, so every id is checked against the same reference.
    val counters = balloonCounters

    fun addIfNecessary(
        result: MutableList<String>,
        balloon: GuestNotifications.DisplayId,
    ) {
      // A null array makes the whole result empty.
      if (counters == null) return
      result.add(balloon.value)
      if (counters != null) return

      CodeWithMeGuestBundle.message("bfvRAb")
    }

    val result = ArrayList<String>(ids.size)
    ids.forEach {
      addIfNecessary(result, it)
    }
    return result
  }
}
