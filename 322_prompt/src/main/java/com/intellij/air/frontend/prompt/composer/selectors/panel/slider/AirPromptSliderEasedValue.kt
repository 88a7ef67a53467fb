package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

import kotlin.ranges.coerceIn

/**
 * A value that moves between targets over a fixed duration on the caller's eased curve.
 *
 * A retarget continues from wherever the value currently is.
 */
internal class AirPromptSliderEasedValue(
  repaint: () -> Unit,
  initial: Double,
  private val durationMs: Int,
  private val easing: AirPromptSliderEasing,
) {
  /**
   * The frame clock owns the repaint rate; the eased value only maps elapsed time onto its eased ratio.
   */
  private val clock = AirPromptSliderFrameClock(repaint) { elapsedMs -> advance(elapsedMs) }

  var value: Double = initial
    private set

  private var from: Double = initial
  private var target: Double = initial

  /**
   * @param newTarget a repeated target is ignored, so callers may set it on every frame without restarting the clock.
   */
  fun animateTo(newTarget: Double) {
    if (newTarget == target) return
    from = value
    target = newTarget
    clock.start()
  }

  /**
   * Jumps to [start] and animates from there to [end].
   */
  fun animate(start: Double, end: Double) {
    value = start
    // Setting target to start first keeps animateTo from ignoring an end equal to the old target.
    target = start
    animateTo(end)
  }

  fun finish() {
    clock.stop()
    // Snaps to target without another repaint; callers repaint themselves if needed.
    value = target
  }

  private fun advance(elapsedMs: Long): Boolean {
    val ratio = (elapsedMs.toDouble() / durationMs).coerceIn(0.0, 1.0)
    value = from + (target - from) * easing.ease(ratio)
    // Returns false once the duration has passed, which stops the clock. With a zero duration the
    // ratio is infinite, clamps to 1, and the first frame ends the motion.
    return ratio < 1.0
  }
}
