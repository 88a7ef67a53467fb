package com.intellij.air.frontend.prompt

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Font
import java.awt.Rectangle
import kotlin.LazyThreadSafetyMode
import org.jetbrains.annotations.VisibleForTesting

/**
 * Draws a vertical bar for each nesting level of Markdown block quote markers. The quote shape is
 * read from the highlighter: every `>` marker token on a line adds one bar, spanning all visual
 * rows of that line.
 */
object AirPromptQuoteBars {
  /** Installs a greedy whole-document line highlighter that paints the quote bars. */
  fun install(editor: Editor) {
    // The range covers the whole document so every line gets painted, and the layer sits at 1000
    // so the bars draw above lower-layer highlighters.
    val highlighter = editor.markupModel.addRangeHighlighter(0, editor.document.textLength, 1000, null, HighlighterTargetArea.LINES_IN_RANGE)
    // Greedy on both sides so text typed at offset 0 or at the document end still falls inside the
    // range.
    highlighter.isGreedyToLeft = true
    highlighter.isGreedyToRight = true
    highlighter.customRenderer = QuoteBarRenderer
  }

  /**
   * Clears the block quote attributes, hides the quote marker glyphs and reapplies the scheme to
   * the editor highlighter.
   */
  fun applyColors(editor: EditorEx) {
    val scheme = editor.colorsScheme
    scheme.setAttributes(MARKDOWN_BLOCK_QUOTE_KEY, TextAttributes())
    // A fully transparent foreground hides each `>` but keeps its width, so the bars can sit where
    // the markers are.
    scheme.setAttributes(MARKDOWN_BLOCK_QUOTE_MARKER_KEY, TextAttributes(HIDDEN_GLYPH, null, null, null, Font.PLAIN))
    // Passes the updated scheme to the highlighter so its tokens use the changed attributes.
    editor.highlighter.setColorScheme(scheme)
  }

  /**
   * The offset where quoted text starts on the line at [lineStartOffset], after its quote markers
   * and the spaces following them, or -1 when the line has no quote marker.
   */
  fun quoteTextOffset(editor: EditorEx, lineStartOffset: Int): Int {
    val document = editor.document
    val lineEnd = document.getLineEndOffset(document.getLineNumber(lineStartOffset))
    val text = document.charsSequence
    var markersEnd = -1
    val iterator = editor.highlighter.createIterator(lineStartOffset)
    while (!iterator.atEnd() && iterator.start < lineEnd) {
      val keys = iterator.textAttributesKeys
      // List markers neither end the prefix nor move its end, so in "> - item" the text starts at
      // the '-'.
      if (MARKDOWN_BLOCK_QUOTE_MARKER_KEY in keys) {
        markersEnd = iterator.end
      }
      else if (MARKDOWN_LIST_MARKER_KEY !in keys && !text.subSequence(maxOf(iterator.start, lineStartOffset), minOf(iterator.end, lineEnd)).isBlank()) {
        // Any other non-blank token ends the marker prefix.
        break
      }
      iterator.advance()
    }
    if (markersEnd < 0) return -1
    // A marker token may run past the line end; the text starts after the spaces that follow it.
    var offset = markersEnd.coerceAtMost(lineEnd)
    // Only ' ' is skipped; a tab after the markers counts as quoted text.
    while (offset < lineEnd && text[offset] == ' ') offset++
    return offset
  }

  /** The bar rectangles for the lines [firstLine]..[lastLine], one per quote marker on each line. */
  @VisibleForTesting
  fun bars(editor: EditorEx, firstLine: Int, lastLine: Int): List<Rectangle> {
    val document = editor.document
    if (document.lineCount == 0) return emptyList()
    val width = JBUI.scale(BAR_WIDTH)
    // One `>` width in the plain font, so bars for ">>" line up with each marker.
    val levelStep = editor.contentComponent.getFontMetrics(editor.colorsScheme.getFont(EditorFontType.PLAIN)).charWidth('>')
    val bars = ArrayList<Rectangle>()
    // Requests outside the document are clipped to its lines.
    for (line in firstLine.coerceAtLeast(0)..lastLine.coerceAtMost(document.lineCount - 1)) {
      val lineStart = document.getLineStartOffset(line)
      val lineEnd = document.getLineEndOffset(line)
      // The y range of all visual rows of the line, so the bars stay continuous across soft wraps.
      val rows by lazy(LazyThreadSafetyMode.NONE) {
        editor.visualLineToYRange(editor.offsetToVisualLine(lineStart, false))[0]..<editor.visualLineToYRange(editor.offsetToVisualLine(lineEnd, true))[1]
      }
      // Nested bars are placed one marker width apart, starting at the first marker.
      var firstMarkerX = -1
      var level = 0
      val iterator = editor.highlighter.createIterator(lineStart)
      while (!iterator.atEnd() && iterator.start < lineEnd) {
        // Tokens that begin on an earlier line are not this line's markers.
        if (iterator.start >= lineStart && MARKDOWN_BLOCK_QUOTE_MARKER_KEY in iterator.textAttributesKeys) {
          if (firstMarkerX < 0) firstMarkerX = editor.offsetToXY(iterator.start).x
          // With firstMarkerX 10 and levelStep 7, three markers give bars at x 10, 17 and 24; the
          // height equals the end-exclusive y range.
          bars += Rectangle(firstMarkerX + level * levelStep, rows.first, width, rows.last + 1 - rows.first)
          level++
        }
        iterator.advance()
      }
    }
    return bars
  }
}

@VisibleForTesting
val MARKDOWN_BLOCK_QUOTE_KEY: TextAttributesKey = TextAttributesKey.find("MARKDOWN_BLOCK_QUOTE")

@VisibleForTesting
val MARKDOWN_BLOCK_QUOTE_MARKER_KEY: TextAttributesKey = TextAttributesKey.find("MARKDOWN_BLOCK_QUOTE_MARKER")

@VisibleForTesting
val MARKDOWN_LIST_MARKER_KEY: TextAttributesKey = TextAttributesKey.find("MARKDOWN_LIST_MARKER")

private val HIDDEN_GLYPH = Color(0, true)

private const val BAR_WIDTH = 2
