package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

import com.intellij.util.ui.TimerUtil
import javax.swing.Timer

/**
 * Runs a frame loop at [FRAME_MS] on the EDT and stops itself once the listener reports the motion finished.
 */
internal class AirPromptSliderFrameClock(
  private val repaint: () -> Unit,
  private val listener: AirPromptSliderFrameListener,
) {
  private companion object {
    const val NANOS_PER_MS = 1_000_000L

    /**
     * About one 60 Hz frame.
     */
    const val FRAME_MS: Int = 16
  }

  private var startedAtNanos: Long = 0

  private val timer: Timer = TimerUtil.createNamedTimer("Air slider animation", FRAME_MS) { tick() }.apply {
    // Coalescing drops queued ticks when the EDT falls behind instead of firing them in a burst.
    isCoalesce = true
  }

  fun start() {
    // Restarting resets elapsed time to zero, so each start begins a fresh motion.
    startedAtNanos = System.nanoTime()
    timer.start()
  }

  fun stop() {
    timer.stop()
  }

  /**
   * The wall clock decides each frame rather than counting ticks: timers firing late does not slow any motion down.
   */
  private fun tick() {
    val elapsedMs = (System.nanoTime() - startedAtNanos) / NANOS_PER_MS
    if (!listener.onFrame(elapsedMs)) {
      timer.stop()
    }
    // Repaints after the last frame too, so the settled value is drawn.
    repaint()
  }
}
