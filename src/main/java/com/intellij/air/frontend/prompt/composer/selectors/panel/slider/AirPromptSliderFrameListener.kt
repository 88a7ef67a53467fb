package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

/**
 * Advances motion for one frame and reports whether it should keep running.
 */
internal fun interface AirPromptSliderFrameListener {
  /**
   * @param elapsedMs wall-clock time since the clock started, so a late frame does not slow the motion down.
   * @return `true` to keep animating, `false` once the motion has settled.
   */
  fun onFrame(elapsedMs: Long): Boolean
}
