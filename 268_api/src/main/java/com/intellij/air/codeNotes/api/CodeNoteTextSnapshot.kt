/*
 * Wraps a text and lazily derives normalized, deindented and line-offset views that are cached for
 * later lookups; locationForOffsets turns a character range into line and column data.
 */
package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.AnchorTextLocation
import com.intellij.air.codeNotes.api.anchor.NormalizedText
import com.intellij.air.codeNotes.api.anchor.normalizeAnchorTextWithOffsets
import com.intellij.diff.tools.util.text.LineOffsets
import com.intellij.diff.tools.util.text.LineOffsetsImpl
import kotlin.LazyThreadSafetyMode
import kotlin.ranges.coerceIn

internal class CodeNoteTextSnapshot(val text: CharSequence) {
  val length: Int get() = text.length

  /**
   * Built once on first access with no locking, so concurrent first access is not synchronized.
   */
  val normalized: NormalizedText by lazy(LazyThreadSafetyMode.NONE) { normalizeAnchorTextWithOffsets(text) }
  val deindented: NormalizedText by lazy(LazyThreadSafetyMode.NONE) { normalizeAnchorTextWithOffsets(text, deindent = true) }
  private val lines: LineOffsets by lazy(LazyThreadSafetyMode.NONE) { LineOffsetsImpl.create(text) }

  val lineCount: Int get() = lines.lineCount
  fun lineStart(line: Int): Int = lines.getLineStart(line)
  fun lineEnd(line: Int): Int = lines.getLineEnd(line)
  fun lineText(line: Int): String = text.subSequence(lineStart(line), lineEnd(line)).toString()
  fun lineNumber(offset: Int): Int = lines.getLineNumber(offset.coerceIn(0, length))

  fun locationForOffsets(startOffset: Int, endOffset: Int): AnchorTextLocation {
    val start = startOffset.coerceIn(0, length)
    // End is clamped to at least start, so a reversed range collapses to an empty range at start.
    val end = endOffset.coerceIn(start, length)
    val startLine = lines.getLineNumber(start)
    // a non-empty range ending with a line break ends on the line before it
    val endLineOffset = if (end > start && text[end - 1] == '\n') end - 1 else end
    val endLine = lines.getLineNumber(endLineOffset)
    return AnchorTextLocation(
      startLine = startLine,
      endLine = endLine,
      startColumn = start - lines.getLineStart(startLine),
      startOffset = start,
      endOffset = end,
    )
  }
}
