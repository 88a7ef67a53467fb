/*
 * Alignment values for the counter axis, serialized under their exact constant names.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaCounterAxisAlign {
  MIN,
  MAX,
  CENTER,
  BASELINE,
}
