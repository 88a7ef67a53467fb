/*
 * Estimates how many visual rows a code text takes, so callers can size a block before laying it
 * out. lineCount caches the last parameters and their count. Without soft wraps or a positive
 * width, the count is the number of newlines plus one. Otherwise a greedy pass measures glyphs,
 * wraps at the last whitespace in the row, and can indent each continuation row.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import java.awt.FontMetrics

internal class CodeFenceHeightEstimator {
  private var measured: CodeFenceLayoutParameters? = null
  private var measuredLines = 1

  fun lineCount(parameters: CodeFenceLayoutParameters, metrics: FontMetrics): Int {
    // Parameters are compared with ==, so an unchanged text and layout skip the measuring pass.
    if (parameters == measured) return measuredLines
    measuredLines = when {
      parameters.softWraps && parameters.width > 0 -> countWrappedLines(parameters, metrics)
      else -> parameters.text.count { char -> char == '\n' } + 1
    }
    measured = parameters
    return measuredLines
  }

  private fun countWrappedLines(parameters: CodeFenceLayoutParameters, metrics: FontMetrics): Int {
    val text = parameters.text
    val widths = metrics.widths
    val spaceWidth = metrics.charWidth(' ').coerceAtLeast(1)
    val tabWidth = (spaceWidth * parameters.tabSize.coerceAtLeast(1)).coerceAtLeast(1)
    val lineWidth = parameters.width.coerceAtLeast(spaceWidth)
    var lines = 1
    var tokenStart = 0
    var currentWidth = 0
    var breakOffset = -1
    var lineIndent = 0
    var lineHasContent = false
    var offset = 0
    while (offset < text.length) {
      val codePoint = Character.codePointAt(text, offset)
      if (codePoint == '\n'.code) {
        lines++
        offset += Character.charCount(codePoint)
        tokenStart = offset
        currentWidth = 0
        breakOffset = -1
        lineIndent = 0
        lineHasContent = false
        continue
      }
      val glyphWidth = if (codePoint == '\t'.code) {
        // Advances to the next tab stop. With tabWidth 32 and currentWidth 10, the tab adds 22.
        tabWidth - currentWidth % tabWidth
      }
      else {
        // The widths array covers only low code points, so other code points ask the metrics
        // directly.
        widths.getOrElse(codePoint) { metrics.charWidth(codePoint) }
      }
      // The offset > tokenStart check puts at least one glyph in every row, so a glyph wider than
      // the row cannot loop forever.
      if (currentWidth + glyphWidth > lineWidth && offset > tokenStart) {
        // Wrap at the last whitespace in this row if there is one, otherwise at the current glyph
        offset = if (breakOffset > tokenStart) breakOffset else offset
        tokenStart = offset
        currentWidth = 0
        breakOffset = -1
        lines++
        if (parameters.wrapIndent >= 0) {
          val indentWidth = lineIndent + parameters.wrapIndent * spaceWidth
          // A continuation row starts at the line's leading indent plus wrapIndent spaces, capped
          // so that at least one space still fits.
          currentWidth = indentWidth.coerceAtMost((lineWidth - spaceWidth).coerceAtLeast(0))
        }
        lineHasContent = true
        continue
      }
      currentWidth += glyphWidth
      offset += Character.charCount(codePoint)
      if (Character.isWhitespace(codePoint)) {
        breakOffset = offset
        // Records the width of the leading whitespace only, until the first visible glyph on the
        // line.
        if (!lineHasContent) lineIndent = currentWidth
      }
      else {
        lineHasContent = true
      }
    }
    return lines
  }
}
