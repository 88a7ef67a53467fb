package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.CodeAnchor
import com.intellij.air.codeNotes.api.anchor.CodeAnchorMatch
import com.intellij.air.codeNotes.api.anchor.CodeAnchorMatchQuality
import com.intellij.air.codeNotes.api.anchor.findCodeAnchorMatch
import com.intellij.openapi.diagnostic.Logger
import kotlin.math.max
import kotlin.math.min

private const val MAX_ANCHOR_CONTEXT_LINES = 3

private val LOG = Logger.getInstance(CodeNoteAnchorFragment::class.java)

/**
 * Attaches the [file] it was captured from.
 */
fun CodeNoteAnchorFragment.toAnchor(file: String): CodeAnchor =
  CodeAnchor(file = file, code = code, before = before, after = after, startLine = startLine, endLine = endLine)

/**
 * Captures the anchor detail a line range carries, surrounding the selection with neighbouring lines
 * so the resulting fragment matches the document exactly and unambiguously. The context grows outwards,
 * up to [MAX_ANCHOR_CONTEXT_LINES] lines on each side, while the match is not exact or is ambiguous.
 * The fragment is accepted only if its match sits on exactly the selected lines.
 *
 * @return the captured fragment, or an invalid result naming how the range relates to the document.
 */
fun createCodeAnchorFragment(text: CodeNoteTextSnapshot, startOffset: Int, endOffset: Int): CodeNoteAnchorFragmentResult {
  // An empty range (endOffset == startOffset) is allowed, and so is endOffset == text.length.
  if (startOffset !in 0..text.length || endOffset < startOffset || endOffset > text.length) {
    return CodeNoteAnchorFragmentResult.Invalid(CodeNoteAnchorFragmentProblem.RANGE_OUTSIDE_DOCUMENT)
  }
  val startLine = text.lineNumber(startOffset)
  // The end offset is exclusive, so a selection ending just after a newline stays on its last
  // line: in "ab\ncd", offsets 0..3 cover only line 0. An empty range falls back to startOffset's
  // line.
  val endLine = text.lineNumber(max(endOffset - 1, startOffset))
  // The quoted code always covers whole lines, even when the selection starts or ends mid-line.
  val code = text.text.subSequence(text.lineStart(startLine), text.lineEnd(endLine)).toString()
  var fragment = fragmentWithContext(text, startLine, endLine, code, contextLines = 1)
  var match = matchIn(fragment, text)
  var context = 1
  // Context of 2 and then 3 lines is tried only while the match is inexact or ambiguous. The last
  // attempt is kept even if it still fails.
  while (context < MAX_ANCHOR_CONTEXT_LINES && (match.quality != CodeAnchorMatchQuality.EXACT || match.ambiguous)) {
    fragment = fragmentWithContext(text, startLine, endLine, code, ++context)
    match = matchIn(fragment, text)
  }
  // Growing the context can still leave the match on other lines, for example when the code
  // repeats elsewhere.
  if (!isOnLines(match, text, startLine, endLine)) {
    LOG.warn(
      "A captured code anchor fragment does not place itself on lines ${startLine + 1}-${endLine + 1}: " +
        "${match.quality} at offsets ${match.startOffset}-${match.endOffset}, code starts with '${code.take(60)}'"
    )
    return CodeNoteAnchorFragmentResult.Invalid(CodeNoteAnchorFragmentProblem.FRAGMENT_NOT_ON_ITS_OWN_LINES)
  }
  return CodeNoteAnchorFragmentResult.Created(fragment)
}

fun createCodeAnchorFragment(fileText: CharSequence, startOffset: Int, endOffset: Int): CodeNoteAnchorFragmentResult =
  createCodeAnchorFragment(CodeNoteTextSnapshot(fileText), startOffset, endOffset)

private fun matchIn(fragment: CodeNoteAnchorFragment, text: CodeNoteTextSnapshot): CodeAnchorMatch =
  findCodeAnchorMatch(text, fragment.code, fragment.before, fragment.after, fragment.startLine, fragment.endLine)

/**
 * Whether the match holds the quoted code ([CodeAnchorMatchQuality.holdsQuotedCode]) and sits on
 * exactly the captured lines.
 */
private fun isOnLines(match: CodeAnchorMatch, text: CodeNoteTextSnapshot, startLineIndex: Int, endLineIndex: Int): Boolean =
  match.quality.holdsQuotedCode &&
    text.lineNumber(match.startOffset) == startLineIndex &&
    text.lineNumber(max(match.endOffset - 1, match.startOffset)) == endLineIndex

private fun fragmentWithContext(
  text: CodeNoteTextSnapshot,
  startLineIndex: Int,
  endLineIndex: Int,
  code: String,
  contextLines: Int,
): CodeNoteAnchorFragment {
  val firstLine = max(0, startLineIndex - contextLines)
  val lastLine = min(text.lineCount - 1, endLineIndex + contextLines)
  val before = if (firstLine == startLineIndex) "" else buildString {
    // A leading newline is added only when lines exist above firstLine, so before + code + after
    // reads as the document slice.
    if (firstLine > 0) append('\n')
    append(text.text, text.lineStart(firstLine), text.lineEnd(startLineIndex - 1))
    append('\n')
  }
  val after = if (lastLine == endLineIndex) "" else buildString {
    append('\n')
    append(text.text, text.lineStart(endLineIndex + 1), text.lineEnd(lastLine))
    // The trailing newline is left off at the document's last line, mirroring the leading newline
    // in before.
    if (lastLine < text.lineCount - 1) append('\n')
  }
  // Line indexes are 0-based here, but the fragment stores 1-based line numbers.
  return CodeNoteAnchorFragment(
    code = code,
    before = before,
    after = after,
    startLine = startLineIndex + 1,
    endLine = endLineIndex + 1,
  )
}
