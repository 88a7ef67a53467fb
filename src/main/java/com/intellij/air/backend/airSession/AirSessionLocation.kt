package com.intellij.air.backend.airSession

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

/** Locates the air-session host binary and the session directory. Implemented by
 * [AirSessionLocationImpl]. */
@ApiStatus.Internal
interface AirSessionLocation {
  /**
   * Nullable result, so callers must handle a missing binary or session directory.
   */
  fun binary(): Path?
  fun sessionDirectory(): Path?
}
