package com.intellij.air.backend.airSession

import java.nio.file.Path

/**
 * Finds the air-session host binary and the current session directory; `null` when either
 * cannot be resolved.
 */
internal object AirSessionLocationImpl : AirSessionLocation {
  /**
   * Each call re-runs the lookup; this object caches no path itself.
   */
  override fun binary(): Path? = airSessionHostBinary()

  override fun sessionDirectory(): Path? = currentAirSessionDirectory()
}
