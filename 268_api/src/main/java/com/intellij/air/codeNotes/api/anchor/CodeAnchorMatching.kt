/*
 * Finds where a saved code anchor now lies in a document snapshot, relaxing the comparison step by
 * step until something fits. It first searches for the quoted code in a view with trailing spaces
 * and tabs stripped, then in a view with indentation stripped too, then between the innermost
 * non-blank lines of the saved surrounding context, and finally falls back to the recorded line
 * numbers. Each search walks outward from the recorded start line and offers candidate ranges to a
 * shared Sites collector, which is reset with new sides between passes and asked for its best
 * candidate. scoreBefore and scoreAfter compare context lines next to a candidate, and the
 * normalization helpers keep a map back to original offsets.
 */
package com.intellij.air.codeNotes.api.anchor

import com.intellij.air.codeNotes.api.CodeNoteTextSnapshot
import com.intellij.openapi.diagnostic.logger

/**
 * Locates a code anchor in the current document content.
 */
fun findCodeAnchorMatch(
  text: CodeNoteTextSnapshot,
  anchor: CodeAnchor,
): CodeAnchorMatch {
  return findCodeAnchorMatch(
    text,
    anchor.code,
    anchor.before,
    anchor.after,
    anchor.startLine,
    anchor.endLine,
  )
}

/**
 * Each pass returns as soon as the collector yields a candidate, so a literal hit always beats a
 * reindented, context-only or line-number result; before each later pass the collector is reset
 * with sides normalized the same way as that pass's view.
 */
fun findCodeAnchorMatch(
  text: CodeNoteTextSnapshot,
  code: String,
  before: String,
  after: String,
  startLine: Int,
  endLine: Int,
): CodeAnchorMatch {
  val rawSides = Sides(before, after, stripIndent = false)
  val raw = Sites(text, startLine, endLine, rawSides)
  codeSites(text, text.normalized, code, raw, stripIndent = false)
  raw.best(CodeAnchorMatchQuality.EXACT, CodeAnchorMatchQuality.CODE)?.let { return it }

  val deindentedSides = Sides(before, after, stripIndent = true)
  raw.reset(deindentedSides)
  codeSites(text, text.deindented, code, raw, stripIndent = true)
  raw.best(CodeAnchorMatchQuality.REINDENTED, CodeAnchorMatchQuality.REINDENTED)?.let { return it }

  raw.reset(rawSides)
  contextSites(text, code, rawSides, raw)
  raw.best(CodeAnchorMatchQuality.CONTEXT, CodeAnchorMatchQuality.CONTEXT)?.let { return it }

  return lineRange(text, startLine, endLine)
}

/**
 * Compares anchor text while ignoring invisible trailing whitespace on every line.
 */
fun anchorTextEqualsIgnoringTrailingSpaces(left: String, right: String): Boolean {
  // The final trimEnd also ignores trailing blank lines, so "a \n" and "a" compare equal.
  return normalizeAnchorTextForMatching(left).trimEnd() == normalizeAnchorTextForMatching(right).trimEnd()
}

private fun codeSites(
  text: CodeNoteTextSnapshot,
  view: NormalizedText,
  code: String,
  site: Sites,
  stripIndent: Boolean,
) {
  // The needle is normalized like the view it is searched in, so spaces at line ends of the saved
  // code cannot block a hit.
  val needle = normalizeAnchorTextForMatching(code, stripIndent)
  // Empty quoted code has nothing to search for, so each blank line becomes a zero-width
  // candidate, nearest to the recorded start line first.
  if (needle.isEmpty()) {
    forEachBlankLineOutward(text, site.startLineIndex) { line ->
      val offset = view.normalizedOffsetAt(text.lineStart(line))
      site.offer(view, offset, offset)
    }
    return
  }
  // Occurrences are offered as view ranges [offset, offset + needle.length), searched outward from
  // the recorded start line's offset in this view.
  val truncated = forEachOccurrenceOutward(
    view.text,
    needle,
    view.normalizedOffsetAt(text.lineStart(site.startLineIndex)),
  ) { offset ->
    site.offer(view, offset, offset + needle.length)
  }
  if (truncated) {
    LOG.warn("Code anchor: more than $MAX_EXAMINED_SITES sites of the quoted code, the nearest ones win. " +
             "Anchor lines ${site.startLine}-${site.endLine}, code starts with '${needle.take(60)}'")
  }
}

private fun contextSites(
  text: CodeNoteTextSnapshot,
  code: String,
  sides: Sides,
  site: Sites,
) {
  // This pass needs non-empty code and a non-blank context line on both sides; otherwise it offers
  // nothing.
  if (normalizeAnchorTextForMatching(code).isEmpty()) return
  val startAnchor = sides.before.innermostContentLine ?: return
  val endAnchor = sides.after.innermostContentLine ?: return
  val view = text.normalized
  // The origin moves back by one anchor-length line plus its newline, so a context line directly
  // above the recorded start line sits exactly at the origin and is visited first: start line at
  // 100 with anchor "foo {" gives 94, the line spans 94..98 and its newline is 99.
  val from = (view.normalizedOffsetAt(text.lineStart(site.startLineIndex)) - startAnchor.length - 1).coerceAtLeast(0)
  val truncated = forEachOccurrenceOutward(view.text, startAnchor, from) { anchorStart ->
    if (!isWholeLine(view.text, anchorStart, startAnchor.length)) return@forEachOccurrenceOutward
    // The code starts after the anchor line's newline, past at most as many empty lines as the
    // saved context had between its content line and the code.
    val codeStart = skipBlankLinesDown(view.text, anchorStart + startAnchor.length + 1, sides.before.blankLinesToContentLine)
    val endLineStart = wholeLineIndexOf(view.text, endAnchor, codeStart)
    if (endLineStart < 0) return@forEachOccurrenceOutward
    // The first whole-line end anchor after codeStart closes the range; codeEnd is the newline
    // ending the last code line, used as an exclusive end, and a range with no text between is
    // dropped.
    val codeEnd = skipBlankLinesUp(view.text, endLineStart, sides.after.blankLinesToContentLine) - 1
    if (codeEnd > codeStart) site.offer(view, codeStart, codeEnd)
  }
  if (truncated) {
    LOG.warn("Code anchor: more than $MAX_EXAMINED_SITES lines read '$startAnchor'; the nearest ones win")
  }
}

private fun isWholeLine(text: String, at: Int, length: Int): Boolean =
  (at == 0 || text[at - 1] == '\n') && (at + length == text.length || text[at + length] == '\n')

/**
 * Only lines made of just '\n' count as empty here.
 */
private fun skipBlankLinesDown(text: String, lineStart: Int, limit: Int): Int {
  var at = lineStart
  var skipped = 0
  while (skipped < limit && at < text.length && text[at] == '\n') { at++; skipped++ }
  return at
}

/**
 * A line start counts as following an empty line when the character two back is also a newline or
 * it is offset 1; for "a\n\nb" and lineStart 3 this returns 2.
 */
private fun skipBlankLinesUp(text: String, lineStart: Int, limit: Int): Int {
  var at = lineStart
  var skipped = 0
  while (skipped < limit && at >= 1 && (at == 1 || text[at - 2] == '\n')) { at--; skipped++ }
  return at
}

/**
 * Overlapping occurrences are found because the next search starts one character later.
 */
private fun wholeLineIndexOf(text: String, key: String, from: Int): Int {
  var at = text.indexOf(key, from)
  while (at >= 0) {
    if (isWholeLine(text, at, key.length)) return at
    at = text.indexOf(key, at + 1)
  }
  return -1
}

private fun lineRange(text: CodeNoteTextSnapshot, startLine: Int, endLine: Int): CodeAnchorMatch {
  val start = (startLine - 1).coerceIn(0, text.lineCount - 1)
  val end = (endLine - 1).coerceIn(start, text.lineCount - 1)
  return CodeAnchorMatch(text.lineStart(start), text.lineEnd(end), CodeAnchorMatchQuality.LINES, false)
}

/**
 * Counts the non-blank lines of [block] that match directly before [matchStart].
 */
internal fun scoreBefore(text: String, matchStart: Int, block: SideBlock): SideMatch {
  // Context only counts when the match begins a line.
  if (matchStart != 0 && text[matchStart - 1] != '\n') return NO_SIDE
  var lineEnd = matchStart - 1 // index of the newline ending the nearest context line
  var content = 0
  // block.lines are compared nearest first, walking upward; the first mismatch ends scoring with
  // no edge bonus, and running out of text just stops the loop.
  for (line in block.lines) {
    if (lineEnd < 0) break
    val lineStart = text.lastIndexOf('\n', lineEnd - 1) + 1
    if (text.substring(lineStart, lineEnd) != line) return SideMatch(content, 0)
    if (line.isNotBlank()) content++
    lineEnd = lineStart - 1
  }
  // The edge bonus is 1 only when the block reaches the file edge and everything above the last
  // compared line is whitespace.
  val edge = if (block.reachesFileEdge && isBlank(text, 0, (lineEnd + 1).coerceAtLeast(0))) 1 else 0
  return SideMatch(content, edge)
}

/**
 * Counts the non-blank lines of [block] that match directly after the match.
 */
internal fun scoreAfter(text: String, matchStart: Int, matchEnd: Int, block: SideBlock): SideMatch {
  // A non-empty match ending mid-line scores nothing, while a zero-width match not followed by a
  // newline starts its after context at matchEnd itself.
  val lineStart = when {
    matchEnd >= text.length -> text.length
    text[matchEnd] == '\n' -> matchEnd + 1
    matchEnd != matchStart -> return NO_SIDE // match ends mid-line
    else -> matchEnd
  }
  var from = lineStart
  var content = 0
  for (line in block.lines) {
    if (from >= text.length) break
    val newline = text.indexOf('\n', from)
    val lineEnd = if (newline < 0) text.length else newline
    if (text.substring(from, lineEnd) != line) return SideMatch(content, 0)
    if (line.isNotBlank()) content++
    from = lineEnd + 1
  }
  // Mirrors scoreBefore: the bonus needs whitespace from the last compared line to the end of
  // text.
  val edge = if (block.reachesFileEdge && isBlank(text, from.coerceAtMost(text.length), text.length)) 1 else 0
  return SideMatch(content, edge)
}

private fun isBlank(text: CharSequence, from: Int, to: Int): Boolean =
  (from until to).all { text[it].isWhitespace() }

/**
 * Visits the occurrences of [key] outward from [from], so the nearest site comes first.
 * Stops after [MAX_EXAMINED_SITES]; returns whether the search was truncated.
 */
private inline fun forEachOccurrenceOutward(text: String, key: String, from: Int, action: (Int) -> Unit): Boolean {
  var forward = text.indexOf(key, from)
  var backward = text.lastIndexOf(key, from - 1)
  var examined = 0
  while (forward >= 0 || backward >= 0) {
    // The cap is checked before visiting, so true means 1024 sites were visited and another
    // remained.
    if (examined == MAX_EXAMINED_SITES) return true
    examined++
    if (backward < 0 || (forward >= 0 && forward - from <= from - backward)) {
      action(forward)
      forward = text.indexOf(key, forward + 1)
    }
    else {
      action(backward)
      backward = if (backward == 0) -1 else text.lastIndexOf(key, backward - 1)
    }
  }
  return false
}

private inline fun forEachBlankLineOutward(text: CodeNoteTextSnapshot, fromLine: Int, action: (Int) -> Unit) {
  var forward = fromLine
  var backward = fromLine - 1
  var offered = 0
  // Only blank lines count toward the cap, so non-blank lines are scanned without limit.
  while ((forward < text.lineCount || backward >= 0) && offered < MAX_EXAMINED_SITES) {
    val line = if (backward < 0 || (forward < text.lineCount && forward - fromLine <= fromLine - backward)) {
      forward++
    }
    else {
      backward--
    }
    if (isBlank(text.text, text.lineStart(line), text.lineEnd(line))) { action(line); offered++ }
  }
}

/**
 * Removes invisible trailing whitespace from every line while retaining a source map.
 */
fun normalizeAnchorTextWithOffsets(text: CharSequence, stripIndent: Boolean = false): NormalizedText {
  val normalized = StringBuilder(text.length)
  // offsets[i] holds the source index of normalized character i.
  val offsets = ArrayList<Int>(text.length)
  var lineStart = 0
  // The loop runs one past the last index so a final line without a newline is processed too.
  for (index in 0..text.length) {
    if (index != text.length && text[index] != '\n') continue

    val lineEnd = index
    // A CRLF carriage return is kept but spaces before it are trimmed: "ab  \r\n" becomes "ab\r\n"
    // with offsets 0, 1, 4, 5.
    val cr = if (lineEnd > lineStart && text[lineEnd - 1] == '\r') lineEnd - 1 else -1
    val contentEnd = if (cr >= 0) cr else lineEnd
    var trimmedEnd = contentEnd
    while (trimmedEnd > lineStart && isAnchorTrailingSpace(text[trimmedEnd - 1])) {
      trimmedEnd--
    }
    var trimmedStart = lineStart
    if (stripIndent) {
      while (trimmedStart < trimmedEnd && isAnchorTrailingSpace(text[trimmedStart])) {
        trimmedStart++
      }
    }
    normalized.appendNormalizedRange(text, offsets, trimmedStart, trimmedEnd)
    if (cr >= 0) {
      normalized.appendNormalizedRange(text, offsets, cr, cr + 1)
    }
    if (index < text.length) {
      normalized.appendNormalizedRange(text, offsets, index, index + 1)
    }
    lineStart = index + 1
  }

  return NormalizedText(normalized.toString(), offsets.toIntArray(), text.length)
}

/**
 * Removes trailing spaces and tabs from every line, and the indentation too when [stripIndent] is set.
 */
internal fun normalizeAnchorTextForMatching(text: CharSequence, stripIndent: Boolean = false): String =
  normalizeAnchorTextWithOffsets(text, stripIndent).text

private fun isAnchorTrailingSpace(c: Char): Boolean = c == ' ' || c == '\t'

private fun StringBuilder.appendNormalizedRange(
  text: CharSequence,
  offsets: ArrayList<Int>,
  start: Int,
  end: Int,
) {
  for (index in start until end) {
    append(text[index])
    offsets.add(index)
  }
}

private val NO_SIDE = SideMatch(0, 0)
/**
 * Shared cap for both outward walkers; past it, only the nearest sites are considered.
 */
private const val MAX_EXAMINED_SITES = 1024
private val LOG = logger<CodeAnchorMatch>()
