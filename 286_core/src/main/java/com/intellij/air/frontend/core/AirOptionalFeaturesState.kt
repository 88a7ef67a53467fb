package com.intellij.air.frontend.core

import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * The set of optional features loaded into the running session, as reported by the session runtime.
 */
@ApiStatus.Internal
interface AirOptionalFeaturesState {
  /**
   * [AirOptionalFeatures.UNKNOWN] until the runtime reports the loaded set, and a real set the
   * moment it does.
   */
  val features: StateFlow<AirOptionalFeatures>
}
