package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

/**
 * Scroll axis of complex nodes.
 */
@Serializable
enum class FigmaScrollAxis {
  /**
   * Serialized by constant name, so renaming breaks decoding existing data.
   */
  X,

  Y
}
