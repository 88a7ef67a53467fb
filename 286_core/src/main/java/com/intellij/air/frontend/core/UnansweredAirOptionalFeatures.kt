package com.intellij.air.frontend.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// Fallback used when no AirOptionalFeaturesState service is available
internal object UnansweredAirOptionalFeatures : AirOptionalFeaturesState {
  /**
   * Stays UNKNOWN forever, because only the read-only view is exposed.
   */
  override val features: StateFlow<AirOptionalFeatures> =
    MutableStateFlow(AirOptionalFeatures.UNKNOWN).asStateFlow()
}
