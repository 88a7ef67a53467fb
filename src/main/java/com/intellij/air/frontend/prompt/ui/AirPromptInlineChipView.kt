/*
 * Immutable snapshot of an inline chip's name, hover state and nullable plate and glyph bounds.
 */
package com.intellij.air.frontend.prompt.ui

import java.awt.Rectangle
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AirPromptInlineChipView(
  val name: String,
  val plateBounds: Rectangle?,
  val removeGlyphBounds: Rectangle?,
  val hovered: Boolean,
  val actionGlyphBounds: Rectangle? = null,
)
