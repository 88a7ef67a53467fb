package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus

/**
 * Returns whether [offset] lies inside a fenced code block in Markdown [text] — either on a fence
 * line itself (opening or closing marker) or strictly between the opening and closing fence. A fence
 * opens with a run of at least three backticks and closes only with a backtick run at least as long
 * as the opening one.
 */
@ApiStatus.Internal
fun isInsideAgentPromptCodeFence(text: CharSequence, offset: Int): Boolean {
  // Out-of-range offsets are clamped, so a negative offset checks the first line and a too-large
  // one checks the end of text.
  val safeOffset = offset.coerceIn(0, text.length)
  // 0 = outside a fence; otherwise the fence length of the open block we are inside of.
  var openFenceLength = 0
  var lineStart = 0
  // Each line is cut at the offset, so the loop returns at the offset's line, and a backtick run
  // counts only up to the offset.
  while (lineStart <= safeOffset) {
    val lineEnd = lineEndAtMost(text, lineStart, safeOffset)
    val markerLength = fenceMarkerLength(text, lineStart, lineEnd)
    // The offset's line counts as code when either the fence state *before* this line (we are
    // already inside) or the fence it would open covers the offset.
    val lineWasInside = openFenceLength > 0
    // A closing fence line counts through lineWasInside, so both marker lines report as inside.
    val opensHere = !lineWasInside && markerLength >= MIN_FENCE_LENGTH
    if (safeOffset <= lineEnd) return lineWasInside || opensHere
    openFenceLength = nextFenceLength(text, lineStart, lineEnd, markerLength, openFenceLength)
    lineStart = lineEnd + 1
  }
  return openFenceLength > 0
}

/** Invokes [visitor] with `(start, end)` for every line of [text], left to right. */
private inline fun visitLines(text: CharSequence, visitor: (lineStart: Int, lineEnd: Int) -> Unit) {
  var lineStart = 0
  while (lineStart <= text.length) {
    val lineEnd = lineEndAtMost(text, lineStart, text.length)
    visitor(lineStart, lineEnd)
    // Stop after the last line; a trailing newline still yields a final empty line, and empty text
    // yields (0, 0).
    if (lineEnd == text.length) return
    lineStart = lineEnd + 1
  }
}

/** Invokes [visitor] with `(start, end)` for every line outside fenced code blocks; fence lines are skipped. */
internal inline fun visitAgentPromptProseLines(text: CharSequence, crossinline visitor: (Int, Int) -> Unit) {
  var openFenceLength = 0
  visitLines(text) { lineStart, lineEnd ->
    val markerLength = fenceMarkerLength(text, lineStart, lineEnd)
    when {
      openFenceLength == 0 -> when {
        markerLength >= MIN_FENCE_LENGTH -> openFenceLength = markerLength
        else -> visitor(lineStart, lineEnd)
      }
      // Closing fence lines are not visited either, and an unclosed fence hides every following
      // line.
      isClosingFence(text, lineStart, lineEnd, markerLength, openFenceLength) -> openFenceLength = 0
    }
  }
}

private fun lineEndAtMost(text: CharSequence, lineStart: Int, limit: Int): Int {
  var lineEnd = lineStart
  while (lineEnd < limit && text[lineEnd] != '\n') lineEnd++
  return lineEnd
}

// A fence marker is up to MAX_FENCE_INDENT leading spaces then a run of backticks; returns the
// length of that run, or 0 when the line carries no such marker.
private fun fenceMarkerLength(text: CharSequence, lineStart: Int, lineEnd: Int): Int {
  var contentStart = lineStart
  // Counting one space past the limit lets four spaces of indent be detected below.
  while (contentStart < lineEnd && text[contentStart] == ' ' && contentStart - lineStart <= MAX_FENCE_INDENT) contentStart++
  if (contentStart - lineStart > MAX_FENCE_INDENT) return 0 // 4+ spaces is an indented code block, not a fence
  val fenceChar = text.getOrNull(contentStart) ?: return 0
  if (fenceChar != '`') return 0
  var runEnd = contentStart
  while (runEnd < lineEnd && text[runEnd] == fenceChar) runEnd++
  return runEnd - contentStart
}

private fun nextFenceLength(text: CharSequence, lineStart: Int, lineEnd: Int, markerLength: Int, openFenceLength: Int): Int =
  when (openFenceLength) {
    0 -> if (markerLength >= MIN_FENCE_LENGTH) markerLength else 0
    else -> if (isClosingFence(text, lineStart, lineEnd, markerLength, openFenceLength)) 0 else openFenceLength
  }

// A closing fence is a marker run at least as long as the opening one, carrying nothing but
// whitespace after it — an info string disqualifies it and keeps the fence open.
private fun isClosingFence(text: CharSequence, lineStart: Int, lineEnd: Int, markerLength: Int, openFenceLength: Int): Boolean {
  if (markerLength < openFenceLength) return false
  var contentStart = lineStart
  while (contentStart < lineEnd && text[contentStart] == ' ') contentStart++
  var index = contentStart + markerLength
  while (index < lineEnd && text[index].isWhitespace()) index++
  return index == lineEnd
}

private const val MIN_FENCE_LENGTH = 3
private const val MAX_FENCE_INDENT = 3
