package com.intellij.air.frontend.prompt.image

/**
 * Values of the `air.prompt.drop.area` registry key.
 */
internal enum class AirPromptDropAreaMode {
  /**
   * Also the fallback for a missing or unknown value.
   */
  ALL,
  EDITORS_TABS_ONLY,
  /**
   * show() never displays an overlay.
   */
  NONE,
}
