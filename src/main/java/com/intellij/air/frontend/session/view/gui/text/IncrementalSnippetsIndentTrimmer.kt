/*
 * Re-indents fenced code blocks in streamed markdown-like text as chunks arrive, and returns the
 * full text so far after each chunk. Outside a fence, characters are buffered until a newline. The
 * finished line then either goes straight to stablePrefix or opens a PendingFence. Inside a fence,
 * lines collect in that PendingFence until a closing line arrives; the block is then written to
 * stablePrefix with any indent that all its lines share beyond the opening fence's indent removed.
 * While a fence is still open, currentText renders it raw after stablePrefix, so callers see
 * unfinished code unchanged.
 */
package com.intellij.air.frontend.session.view.gui.text

internal class IncrementalSnippetsIndentTrimmer {
  private val stablePrefix = StringBuilder()
  private val outsideLineBuffer = StringBuilder()
  private var pendingFence: PendingFence? = null

  /**
   * Returns the whole accumulated text, not only what this chunk added. State persists across
   * calls, so chunks must be passed in stream order.
   */
  fun append(chunk: String): String {
    chunk.forEach { character ->
      when (val fence = pendingFence) {
        null -> consumeOutsideCharacter(character)
        else -> consumeFenceCharacter(fence, character)
      }
    }

    closeFenceAtChunkBoundaryIfNeeded()
    return currentText()
  }

  private fun consumeOutsideCharacter(character: Char) {
    outsideLineBuffer.append(character)
    if (character != '\n') {
      return
    }

    val line = outsideLineBuffer.substring(0, outsideLineBuffer.length - 1)
    outsideLineBuffer.setLength(0)

    val fenceStart = findFenceStart(line)
    if (fenceStart < 0) {
      stablePrefix.append(line).append('\n')
      return
    }

    val fenceEnd = findFenceEnd(line, fenceStart)
    // Only the indent goes to stablePrefix here; the fence marker and info string are rendered
    // from PendingFence until the block closes.
    stablePrefix.append(line, 0, fenceStart)
    pendingFence = PendingFence(
      indent = line.substring(0, fenceStart),
      fence = line.substring(fenceStart, fenceEnd),
      language = line.substring(fenceEnd),
    )
  }

  private fun consumeFenceCharacter(fence: PendingFence, character: Char) {
    if (character != '\n') {
      fence.currentLine.append(character)
      return
    }

    val completedLine = fence.currentLine.toString()
    fence.currentLine.setLength(0)
    if (isClosingFenceLine(completedLine, fence.fence)) {
      appendNormalizedFenceToStablePrefix(fence, completedLine)
      pendingFence = null
      // The newline was consumed by this call, so it is written explicitly; the chunk-boundary
      // close path leaves it to arrive later as an empty outside line.
      stablePrefix.append('\n')
      return
    }

    fence.codeLines += completedLine
  }

  // A closing fence may arrive without its trailing newline at the end of a chunk.
  private fun closeFenceAtChunkBoundaryIfNeeded() {
    val fence = pendingFence ?: return
    val currentLine = fence.currentLine.toString()
    if (!isClosingFenceLine(currentLine, fence.fence)) {
      return
    }

    appendNormalizedFenceToStablePrefix(fence, currentLine)
    pendingFence = null
  }

  private fun appendNormalizedFenceToStablePrefix(fence: PendingFence, closingLine: String) {
    // With a two-space fence indent and lines "    a" and "      b", at most two leading blanks
    // are stripped to give "  a\n    b". trimIndent then yields "a\n  b", which differs, so the
    // re-indent branch writes "  a" and "    b".
    val code = fence.codeLines.joinToString("\n") { removeFenceIndent(it, fence.indent) }
    val unindented = "\n$code\n".trimIndent()
    stablePrefix.append(fence.fence).append(fence.language).append('\n')
    // Equal means the lines shared no indent beyond the fence indent, so the original lines and
    // the closing line are kept verbatim.
    if (unindented == code) {
      fence.codeLines.forEach { stablePrefix.append(it).append('\n') }
      stablePrefix.append(closingLine)
      return
    }

    // Re-indent the trimmed code by the fence indent, leaving blank lines empty.
    unindented.lineSequence().forEach { line ->
      if (line.isNotBlank()) {
        stablePrefix.append(fence.indent)
      }
      stablePrefix.append(line).append('\n')
    }
    // The closing line is replaced by the indent plus the opening marker, which drops any longer
    // run or trailing blanks it had.
    stablePrefix.append(fence.indent).append(fence.fence)
  }

  private fun removeFenceIndent(line: String, indent: String): String {
    var index = 0
    // Strips at most indent.length spaces or tabs, whatever characters the indent itself holds,
    // and stops early at the first other character.
    while (index < indent.length && index < line.length && (line[index] == ' ' || line[index] == '\t')) {
      index += 1
    }
    return line.substring(index)
  }

  private fun currentText(): String {
    val fence = pendingFence
    if (fence == null) {
      return buildString(stablePrefix.length + outsideLineBuffer.length) {
        append(stablePrefix)
        append(outsideLineBuffer)
      }
    }

    return buildString(stablePrefix.length + outsideLineBuffer.length + fence.currentSize()) {
      append(stablePrefix)
      append(fence.fence)
      append(fence.language)
      append('\n')
      fence.codeLines.forEach { line ->
        append(line)
        append('\n')
      }
      append(fence.currentLine)
    }
  }

  private fun isClosingFenceLine(line: String, fence: String): Boolean {
    val trimmed = line.trimStart(' ', '\t')
    // A longer run also closes, e.g. "````  " closes a "```" fence. fence is never empty, because
    // an opening needs at least three characters.
    val runLength = trimmed.takeWhile { it == fence[0] }.length
    if (runLength < fence.length) {
      return false
    }
    return trimmed.substring(runLength).isBlank()
  }

  private fun findFenceStart(line: String): Int {
    val start = line.indexOfFirst { it != ' ' && it != '\t' }
    // Empty or all-whitespace lines are never fences.
    if (start < 0) {
      return -1
    }
    val character = line[start]
    if (character != '`' && character != '~') {
      return -1
    }

    val end = findFenceEnd(line, start)
    if (end - start < 3) {
      return -1
    }
    // A backtick fence may not contain further backticks in its info string.
    if (character == '`' && line.indexOf('`', end) >= 0) {
      return -1
    }
    return start
  }

  private fun findFenceEnd(line: String, fenceStart: Int): Int {
    val fenceCharacter = line[fenceStart]
    var fenceEnd = fenceStart + 1
    while (fenceEnd < line.length && line[fenceEnd] == fenceCharacter) {
      fenceEnd += 1
    }
    return fenceEnd
  }

  private data class PendingFence(
    val indent: String,
    val fence: String,
    val language: String,
    val codeLines: MutableList<String> = mutableListOf(),
    val currentLine: StringBuilder = StringBuilder(),
  ) {
    /**
     * Matches what currentText appends after stablePrefix: the marker, the info string, one
     * newline, each code line plus its newline, and the partial line.
     */
    fun currentSize(): Int =
      fence.length +
        language.length +
        1 +
        codeLines.sumOf { it.length + 1 } +
        currentLine.length
  }
}
