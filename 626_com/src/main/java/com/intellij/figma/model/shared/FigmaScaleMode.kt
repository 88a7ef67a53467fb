package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

/** How an image is sized into its frame. */
@Serializable
enum class FigmaScaleMode {
  /**
   * Entries serialize by name, so renaming one breaks decoding of existing JSON.
   */
  FILL,
  FIT,
  CROP,
  TILE,
}
