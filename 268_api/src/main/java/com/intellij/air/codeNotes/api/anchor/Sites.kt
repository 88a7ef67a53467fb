/*
 * Keeps the best candidate site from one search pass and turns it into a CodeAnchorMatch. Callers
 * reset with the sides to score, offer each candidate range of the normalized text, then call
 * best. Each offer scores the context around the range and maps the range to original offsets and
 * one-based lines before it is ranked.
 */
package com.intellij.air.codeNotes.api.anchor

import com.intellij.air.codeNotes.api.CodeNoteTextSnapshot
import kotlin.math.abs

/**
 * Mutable best-site tracker for one search pass.
 */
private class Sites(
  private val text: CodeNoteTextSnapshot,
  val startLine: Int,
  val endLine: Int,
  private var sides: Sides,
) {
  /** Zero-based index of the start line, clamped to the text. */
  val startLineIndex: Int = (startLine - 1).coerceIn(0, text.lineCount - 1)

  fun reset(sides: Sides) {
    this.sides = sides
    content = -1
    edges = 0
    startDistance = Integer.MAX_VALUE
    endDistance = Integer.MAX_VALUE
    startOffset = 0
    endOffset = 0
    sitesAtBestContext = 0
  }

  fun offer(view: NormalizedText, start: Int, end: Int) {
    val beforeScore = scoreBefore(view.text, start, sides.before)
    val afterScore = scoreAfter(view.text, start, end, sides.after)
    val content = beforeScore.contentLines + afterScore.contentLines
    val edges = beforeScore.edge + afterScore.edge
    // Counted before ranking, so every site tied at the top content score counts. For example,
    // contents 2, 3, 3 give counts 1, 1, 2, which makes the match ambiguous.
    if (content > this.content) sitesAtBestContext = 1 else if (content == this.content) sitesAtBestContext++

    val origStart = view.originalOffsetAt(start)
    // An empty range keeps both ends at the same original offset, because originalEndOffsetAt
    // would fall just after the previous kept character.
    val origEnd = if (end == start) origStart else view.originalEndOffsetAt(end)
    val origStartLine = text.lineNumber(origStart) + 1
    // The end offset is exclusive, so the last character sits at origEnd - 1; maxOf keeps empty
    // ranges on their start line.
    val origEndLine = text.lineNumber(maxOf(origEnd - 1, origStart)) + 1
    val startDistance = abs(origStartLine - startLine)
    val endDistance = abs(origEndLine - endLine)

    if (!isBetter(content, edges, startDistance, endDistance, origStart)) return
    this.content = content
    this.edges = edges
    this.startDistance = startDistance
    this.endDistance = endDistance
    this.startOffset = origStart
    this.endOffset = origEnd
  }

  fun best(whole: CodeAnchorMatchQuality, partial: CodeAnchorMatchQuality): CodeAnchorMatch? =
    if (content < 0) null
    else CodeAnchorMatch(
      startOffset = startOffset,
      endOffset = endOffset,
      quality = if (sides.contentLines > 0 && content == sides.contentLines) whole else partial,
      ambiguous = sitesAtBestContext > 1,
    )

  // content stays -1 until a site has been offered.
  private var content = -1
  private var edges = 0
  private var startDistance = Integer.MAX_VALUE
  private var endDistance = Integer.MAX_VALUE
  private var startOffset = 0
  private var endOffset = 0
  private var sitesAtBestContext = 0

  /**
   * Ranks by more content lines, then more edges, then a nearer start line, then a nearer end
   * line, and finally the earlier start offset.
   */
  private fun isBetter(content: Int, edges: Int, startDistance: Int, endDistance: Int, offset: Int): Boolean = when {
    content != this.content -> content > this.content
    edges != this.edges -> edges > this.edges
    startDistance != this.startDistance -> startDistance < this.startDistance
    endDistance != this.endDistance -> endDistance < this.endDistance
    else -> offset < this.startOffset
  }
}
