package com.intellij.air.frontend.core.navigation

import org.jetbrains.annotations.ApiStatus

/**
 * A request to open a [target], together with its [origin], [placement] choice and [view] hint.
 *
 * [view] is a HINT for multi-form presentations (a Markdown file's source vs rendered text),
 * not a guarantee. [requestFocus] and [reuseOpenTab] are the activation and policy intents.
 */
@ApiStatus.Internal
data class AirOpenRequest(
  val target: AirOpenTarget,
  val origin: AirOpenOrigin,
  val placement: AirPlacementChoice = AirPlacementChoice.Preferred,
  val view: AirViewChoice = AirViewChoice.PREFERRED,
  /** Whether the opened surface takes keyboard focus. */
  val requestFocus: Boolean = true,
  /** Whether to route into an existing open tab rather than a new one. */
  val reuseOpenTab: Boolean = false,
) {
  /**
   * A null gesture gives the Focus origin with Preferred placement. Both paths use the PREFERRED
   * view and requestFocus true, and only reuseOpenTab is passed through.
   */
  companion object {
    /**
     * Builds the request from the [gesture] if there is one, otherwise from the
     * [AirOpenOrigin.Focus] marker with default placement and view.
     */
    fun of(gesture: AirOpenGesture?, target: AirOpenTarget, reuseOpenTab: Boolean = false): AirOpenRequest =
      gesture?.request(target, reuseOpenTab = reuseOpenTab)
      ?: AirOpenRequest(target, AirOpenOrigin.Focus, reuseOpenTab = reuseOpenTab)
  }
}
