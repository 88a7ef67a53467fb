package com.intellij.air.frontend.svg

import com.github.weisj.jsvg.attributes.font.SVGFont

import java.awt.geom.AffineTransform

/**
 * Collects [SvgTextLabel]s while JSVG paints an SVG document.
 */
internal class SvgTextCollector {
  val labels = mutableListOf<SvgTextLabel>()
  private var glyphs: MutableList<LaidOutGlyph>? = null
  private var paintTransform: AffineTransform? = null
  private var lineStart = true

  fun beginText() {
    // A text left open is flushed as a label first, if it was painted.
    endText() // closes any text still open
    glyphs = mutableListOf()
    paintTransform = null
    lineStart = true
  }

  fun glyphRunBreak() {
    lineStart = true
  }

  fun codepoint(text: String, glyphTransform: AffineTransform, font: SVGFont) {
    val current = glyphs ?: return // a codepoint outside a text element
    current.add(LaidOutGlyph(
      text,
      AffineTransform(glyphTransform),
      font.codepointGlyph(text).advance(),
      font.effectiveEmHeight(),
      lineStart,
    ))
    lineStart = false
  }

  /** Records the first paint transform seen while the current text has glyphs. */
  fun painted(transform: AffineTransform) {
    val current = glyphs
    // Paints seen before the first glyph are ignored.
    if (current != null && current.isNotEmpty() && paintTransform == null) {
      paintTransform = AffineTransform(transform)
    }
  }

  fun endText() {
    val current = glyphs ?: return
    glyphs = null
    // Every glyph is placed with this single paint transform.
    val paint = paintTransform ?: return // text that was never painted yields no label
    if (current.isNotEmpty()) {
      labels.add(SvgTextLabel(current.map { it.place(paint) }))
    }
  }
}
