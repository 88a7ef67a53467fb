package com.intellij.air.frontend.svg

import org.jetbrains.annotations.ApiStatus

/**
 * A piece of text painted in an SVG, as its placed glyphs.
 */
@ApiStatus.Internal
class SvgTextLabel(
  val glyphs: List<SvgGlyph>,
)
