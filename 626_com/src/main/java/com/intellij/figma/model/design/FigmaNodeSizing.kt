/*
 * Serializable enum of three node sizing modes, FIXED, FILL and HUG, encoded by name.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaNodeSizing {
  FIXED,
  FILL,
  HUG
}
