/*
 * Boolean operations for combining shapes, serialized under their exact constant names.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaBooleanOperation {
  UNION,
  INTERSECT,
  SUBTRACT,
  EXCLUDE,
}
