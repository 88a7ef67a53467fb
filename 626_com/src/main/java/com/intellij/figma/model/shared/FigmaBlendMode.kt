/*
 * Layer blend modes for kotlinx.serialization; with no @SerialName, each constant is encoded and
 * decoded by its exact uppercase name.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaBlendMode {
  PASS_THROUGH,
  NORMAL,
  DARKEN,
  MULTIPLY,
  LINEAR_BURN,
  COLOR_BURN,
  LIGHTEN,
  SCREEN,
  LINEAR_DODGE,
  COLOR_DODGE,
  OVERLAY,
  SOFT_LIGHT,
  HARD_LIGHT,
  DIFFERENCE,
  EXCLUSION,
  HUE,
  SATURATION,
  COLOR,
  LUMINOSITY,
}
