package com.intellij.air.frontend.core

import com.intellij.air.shared.core.AirOptionalFeature
import org.jetbrains.annotations.ApiStatus

/**
 * Which of the [optional features][AirOptionalFeature] the session runtime loaded.
 *
 * [loaded] is `null` while the runtime did not answer, and then every feature shows.
 */
@ApiStatus.Internal
data class AirOptionalFeatures(private val loaded: Set<AirOptionalFeature>?) {

  /**
   * Whether a UI wired to [feature] should appear. Any answer other than an explicit list is an
   * invitation to show.
   */
  fun shows(feature: AirOptionalFeature): Boolean = loaded == null || feature in loaded

  /**
   * UNKNOWN wraps null, so shows answers true for every feature; it is also the starting value of
   * the state until a set arrives.
   */
  companion object {
    /**
     * What a UI assumes when the runtime cannot be asked.
     */
    val UNKNOWN: AirOptionalFeatures = AirOptionalFeatures(null)
  }
}
