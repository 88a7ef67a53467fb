/*
 * Serializable pairing of a default port with the inclusive port range it must fall within,
 * checked on construction.
 */
package com.intellij.figma.frontend.settings

import kotlinx.serialization.Serializable

@Serializable
data class FigmaConnectionConfig(
  val defaultPort: Int,
  val portRange: FigmaPortRange,
) {
  init {
    require(defaultPort in portRange.start..portRange.end) {
      "defaultPort ($defaultPort) must be within portRange ${portRange.start}..${portRange.end}"
    }
  }
}
