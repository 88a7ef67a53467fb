package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

/**
 * A cubic-bezier easing curve, the way a stylesheet writes one.
 *
 * The constructor takes the only two free control points (the endpoints are fixed at 0 and 1), and the solve inverts x(t) for the
 * curve parameter that [ease] then reads y off.
 */
internal class AirPromptSliderEasing(
  private val x1: Double,
  private val y1: Double,
  private val x2: Double,
  private val y2: Double,
) {
  /**
   * @param t elapsed ratio in `[0, 1]`.
   * @return the eased ratio, not clamped; an exact end is returned exactly.
   */
  fun ease(t: Double): Double = when {
    t <= 0.0 -> 0.0
    t >= 1.0 -> 1.0
    else -> bezier(solveParameter(t), y1, y2)
  }

  /**
   * Inverts x(u), found by bisection: the curve is strictly increasing, so halving the parameter interval converges without
   * derivatives.
   */
  private fun solveParameter(t: Double): Double {
    // Bisection relies on x(u) never decreasing, which holds while x1 and x2 lie in [0, 1].
    var low = 0.0
    var high = 1.0
    // 24 halvings shrink the interval to 2^-24, about 6e-8.
    repeat(BISECTION_STEPS) {
      val middle = (low + high) / 2
      if (bezier(middle, x1, x2) < t) low = middle else high = middle
    }
    return (low + high) / 2
  }

  private fun bezier(u: Double, control1: Double, control2: Double): Double {
    val u1 = 1 - u
    // Bernstein form with P0 = 0 and P3 = 1, so the first term drops out. For example, u = 0.5
    // gives 0.375·c1 + 0.375·c2 + 0.125.
    return 3 * u1 * u1 * u * control1 + 3 * u1 * u * u * control2 + u * u * u
  }

  companion object {
    /**
     * The standard `ease` preset, timing-function(0.25, 0.1, 0.25, 1.0).
     */
    val EASE: AirPromptSliderEasing = AirPromptSliderEasing(0.25, 0.1, 0.25, 1.0)

    /**
     * The standard `ease-out` preset, timing-function(0.0, 0.0, 0.58, 1.0).
     */
    val EASE_OUT: AirPromptSliderEasing = AirPromptSliderEasing(0.0, 0.0, 0.58, 1.0)

    private const val BISECTION_STEPS = 24
  }
}
