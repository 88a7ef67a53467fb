package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptSliderGradient
import java.awt.Color
import kotlin.math.roundToInt

/**
 * A block's colors as it moves from one color to another, computed once per move: the source and target at block opacity, and
 * the highlight colors taken from the gradient by coverage.
 */
internal class AirPromptSliderActivation private constructor(
  /**
   * The block's color before the move.
   */
  val from: Color,
  /**
   * The block's color after the move.
   */
  val target: Color,
  /**
   * Highlight colors indexed by quantized coverage, so every block on one frame shares the instance.
   */
  private val highlights: Array<Color>,
  /**
   * The source color at block opacity.
   */
  val sourceBlock: Color,
  /**
   * The target color at block opacity.
   */
  val targetBlock: Color,
) {
  /**
   * [coverage] is clamped to `[0, 1]` before it picks a highlight.
   */
  fun highlight(coverage: Double): Color = highlights[(coverage.coerceIn(0.0, 1.0) * HIGHLIGHT_STEPS).roundToInt()]

  companion object {
    /**
     * Coverage is rounded to 1/255 steps. For example, 0.5 gives 127.5, which rounds to index 128.
     */
    private const val HIGHLIGHT_STEPS = 255

    private const val HIGHLIGHT_ALPHA: Double = 0.85

    private const val BLOCK_ALPHA: Double = 0.9

    /**
     * Allocates all 256 highlights up front, so call this once per move, not per frame.
     */
    fun create(from: Color, target: Color, ramp: AirPromptSliderGradient): AirPromptSliderActivation {
      // There are HIGHLIGHT_STEPS + 1 entries, so coverage 1.0 lands on the last index, 255, at
      // ramp position 1.0.
      val highlights = Array(HIGHLIGHT_STEPS + 1) { step -> ramp.at(step / HIGHLIGHT_STEPS.toDouble()).withAlpha(HIGHLIGHT_ALPHA) }
      return AirPromptSliderActivation(
        from = from,
        target = target,
        highlights = highlights,
        sourceBlock = from.withAlpha(BLOCK_ALPHA),
        targetBlock = target.withAlpha(BLOCK_ALPHA),
      )
    }
  }
}
