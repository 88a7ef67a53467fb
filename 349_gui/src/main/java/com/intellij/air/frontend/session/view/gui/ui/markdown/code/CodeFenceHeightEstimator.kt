package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import java.awt.FontMetrics

/**
 * Counts the wrapped line rows of a code fence at a given width and checks whether
 * it overflows horizontally, without creating an editor. Both results are cached.
 */
internal class CodeFenceHeightEstimator {
  private var measured: CodeFenceLayoutParameters? = null
  /**
   * 1 matches the single row of empty text.
   */
  private var measuredLines: Int = 1
  private var measuredWidest: CodeFenceLayoutParameters? = null
  private var widestLine: Int = 0

  /** Whether the non-wrapped content is wider than [CodeFenceLayoutParameters.width]. */
  fun overflows(parameters: CodeFenceLayoutParameters, metrics: FontMetrics): Boolean {
    // Wrapping or an unknown width never produces overflow.
    if (parameters.softWraps || parameters.width <= 0) return false
    return widestLineWidth(parameters, metrics) > parameters.width
  }

  fun lineCount(parameters: CodeFenceLayoutParameters, metrics: FontMetrics): Int {
    if (parameters == measured) return measuredLines
    measuredLines = if (parameters.softWraps && parameters.width > 0) countWrappedLines(parameters, metrics)
                    else parameters.text.count { it == '\n' } + 1
    measured = parameters
    return measuredLines
  }

  /** The widest line's pixel width; depends only on the text, font and tab size. */
  private fun widestLineWidth(parameters: CodeFenceLayoutParameters, metrics: FontMetrics): Int {
    // Fields the widest line does not depend on are normalised, so changing width, wrapping or
    // wrap indent reuses the cached measurement.
    val key = parameters.copy(width = 0, softWraps = false, wrapIndent = -1)
    if (key == measuredWidest) return widestLine
    widestLine = measureWidestLineWidth(parameters, metrics)
    measuredWidest = key
    return widestLine
  }

  private fun measureWidestLineWidth(parameters: CodeFenceLayoutParameters, metrics: FontMetrics): Int {
    val text = parameters.text
    val widths = CodePointWidths(metrics, parameters.tabSize)
    var widest = 0
    var x = 0
    var i = 0
    while (i < text.length) {
      val codePoint = text.codePointAt(i)
      i += Character.charCount(codePoint)
      if (codePoint == '\n'.code) {
        x = 0
      } else {
        x += widths.width(codePoint, x)
        if (x > widest) widest = x
      }
    }
    return widest
  }

  /**
   * Approximates the editor's soft wrapping: greedy packing at [width], breaking
   * after the last whitespace on the row and falling back to a mid-token break
   * when a token alone exceeds the width.
   */
  private fun countWrappedLines(parameters: CodeFenceLayoutParameters, metrics: FontMetrics): Int {
    val text = parameters.text
    val widths = CodePointWidths(metrics, parameters.tabSize)
    val space = widths.space
    // At least one space wide, so a tiny width still packs characters.
    val available = parameters.width.coerceAtLeast(space)
    var lines = 1
    var i = 0
    var rowStart = 0
    var lastBreak = -1
    var x = 0
    var indent = 0
    var leading = true
    while (i < text.length) {
      val codePoint = text.codePointAt(i)
      if (codePoint == '\n'.code) {
        lines++
        i++
        rowStart = i
        lastBreak = -1
        x = 0
        indent = 0
        leading = true
        continue
      }
      val width = widths.width(codePoint, x)
      // Requiring i > rowStart puts at least one code point on every row, so a glyph wider than
      // the row cannot loop forever.
      if (x + width > available && i > rowStart) {
        // Rewinds to just after the last whitespace, re-laying the partial token on the new row;
        // with no break, the row ends before the current code point.
        i = if (lastBreak > rowStart) lastBreak else i
        rowStart = i
        lastBreak = -1
        lines++
        x = if (parameters.wrapIndent >= 0) (indent + parameters.wrapIndent * space).coerceAtMost((available - space).coerceAtLeast(0)) else 0
        leading = false
        continue
      }
      x += width
      i += Character.charCount(codePoint)
      if (codePoint.isWhitespace()) {
        lastBreak = i
        // The indent grows only through the line's leading whitespace, not whitespace after the
        // first token or on continuation rows.
        if (leading) indent = x
      } else {
        leading = false
      }
    }
    return lines
  }
}
