/*
 * Serializable enum of three layout flex modes, written and read by constant name.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaLayoutFlexMode {
  NONE,
  ROW,
  COLUMN
}
