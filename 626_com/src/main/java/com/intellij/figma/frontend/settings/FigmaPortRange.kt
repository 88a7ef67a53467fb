/*
 * Serializable inclusive port range, validated on construction to lie within 1..65535 with end not
 * below start.
 */
package com.intellij.figma.frontend.settings

import kotlinx.serialization.Serializable

@Serializable
data class FigmaPortRange(
  val start: Int,
  val end: Int,
) {
  init {
    require(start in 1..65535) { "Port range start out of bounds: $start" }
    require(end >= start && end <= 65535) { "Port range end ($end) must be >= start ($start) and <= 65535" }
  }

  /**
   * Rebuilt on each read; for example, start 5 and end 8 give four ports.
   */
  val ports: IntRange get() = start..end
}
