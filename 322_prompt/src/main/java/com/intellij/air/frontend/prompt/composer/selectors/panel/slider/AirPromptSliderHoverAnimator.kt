package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

import com.intellij.ui.DrawUtil
import javax.swing.JComponent

// Drives the hover feel of the slider: the thumb grows while hovered and the hovered dot grows
// under the pointer. [hover] and [setPressed] only set a target that the eased values animate
// towards, so the painter just reads the current sizes. Every eased value repaints [component].
// [clear] settles everything back to rest; [stop] finishes all running animations.
internal class AirPromptSliderHoverAnimator(private val component: JComponent) {
  companion object {
    // Square hit diameter of a stop.
    const val HIT_SIZE: Double = 17.0
    // Resting thumb diameter.
    const val THUMB_SIZE: Double = 17.0
    // Thumb diameter while hovered.
    private const val THUMB_HOVER_SIZE = 18.0

    private const val THUMB_MS = 100
    private const val DOT_MS = 120

    // Resting corner arc of the thumb; grows with the eased size.
    private const val THUMB_ARC: Double = 6.0
    // Resting and hovered dot diameters.
    private const val DOT_SIZE: Double = 3.0
    private const val DOT_HOVER_SIZE: Double = 6.0
  }

  private val thumb = AirPromptSliderEasedValue({ component.repaint() }, THUMB_SIZE, THUMB_MS, AirPromptSliderEasing.EASE_OUT)
  private val dots = HashMap<Int, AirPromptSliderEasedValue>()

  private var thumbHovered = false
  private var pressed = false
  private var hoveredDot: Int? = null

  // Current thumb diameter and rounding, eased so hover/press animates instead of jumping.
  val thumbSize: Double get() = thumb.value
  /**
   * The arc grows twice as fast as the diameter: at the hovered size 18 it is 6 + (18 - 17) * 2 =
   * 8.
   */
  val thumbArc: Double get() = THUMB_ARC + (thumbSize - THUMB_SIZE) * 2

  /**
   * A dot that was never hovered has no entry yet and reports the resting size.
   */
  fun dotDiameter(index: Int): Double = dots[index]?.value ?: DOT_SIZE

  // Emphasis follows where the pointer is right now: over the thumb and/or over exactly one dot.
  fun hover(overThumb: Boolean, dot: Int?) {
    // No hover emphasis in the simplified UI.
    if (DrawUtil.isSimplifiedUI()) return

    thumbHovered = overThumb
    updateThumb()

    // The thumb is retargeted on every call, but dots only change when the hovered index changes,
    // so moves within one dot leave its animation alone.
    if (hoveredDot == dot) return
    // The previous dot shrinks back. Its entry stays in the map, so stop() can still finish it.
    hoveredDot?.let { dotValue(it).animateTo(DOT_SIZE) }
    hoveredDot = dot
    dot?.let { dotValue(it).animateTo(DOT_HOVER_SIZE) }
  }

  // Pressing returns the thumb to its resting size while held; release restores the hover emphasis.
  fun setPressed(value: Boolean) {
    pressed = value
    updateThumb()
  }

  // Settles back when hover ends or a drag is released: thumb at rest, no dot hovered.
  fun clear() {
    // In the simplified UI, hover() returns early, so only the pressed state is reset here.
    setPressed(false)
    hover(overThumb = false, dot = null)
  }

  // Finishes all running animations.
  fun stop() {
    thumb.finish()
    dots.values.forEach { it.finish() }
  }

  private fun updateThumb() {
    // Pressing wins over hovering, so a held thumb always targets the resting size.
    thumb.animateTo(if (thumbHovered && !pressed) THUMB_HOVER_SIZE else THUMB_SIZE)
  }

  private fun dotValue(index: Int): AirPromptSliderEasedValue = dots.getOrPut(index) {
    AirPromptSliderEasedValue({ component.repaint() }, DOT_SIZE, DOT_MS, AirPromptSliderEasing.EASE_OUT)
  }
}
