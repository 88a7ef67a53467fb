/*
 * Replays the line ranges of a recorded change as a diff, and counts the lines added and deleted
 * between two texts. The diff computer first checks that both texts hash to the recorded revisions
 * through agentSessionTextRevision. If they do, each chunk becomes a line fragment built from line
 * start offsets computed once per text. If they don't, it falls back to an ordinary line
 * comparison. Line counts come from a full comparison, or from raw line counts when either side is
 * empty.
 */
package com.intellij.air.shared.threads.model

import com.intellij.diff.comparison.ComparisonManager
import com.intellij.diff.comparison.ComparisonPolicy
import com.intellij.diff.fragments.LineFragment
import com.intellij.diff.fragments.LineFragmentImpl
import com.intellij.diff.util.DiffUserDataKeysEx
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import java.security.MessageDigest
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun createAgentSessionDiffComputer(file: AgentSessionChangedFile): DiffUserDataKeysEx.DiffComputer? {
  return createAgentSessionDiffComputer(file.chunks, file.baseRevision, file.currentRevision)
}

@ApiStatus.Internal
fun createAgentSessionDiffComputer(
  chunks: List<AgentSessionChangedFileChunk>,
  baseRevision: AgentSessionChangedFileRevision?,
  currentRevision: AgentSessionChangedFileRevision?,
): DiffUserDataKeysEx.DiffComputer? {
  // An empty chunk list yields null instead of a computer.
  if (chunks.isEmpty()) {
    return null
  }
  return DiffUserDataKeysEx.DiffComputer { before, current, policy, innerFragments, indicator ->
    // Fall back to a regular comparison when the texts are not the revisions the chunks were recorded for
    if (!before.matches(baseRevision) || !current.matches(currentRevision)) {
      return@DiffComputer ComparisonManager.getInstance().compareLines(before, current, policy, indicator)
    }

    // Each offsets array holds one entry per line plus the end of the text, so an end-exclusive
    // line index can be looked up directly.
    val beforeLineOffsets = before.lineOffsets()
    val currentLineOffsets = current.lineOffsets()
    // Chunks whose ranges fall outside either text, or that are empty on both sides, are dropped
    // without failing the diff.
    chunks.mapNotNull {
      it.toLineFragment(beforeLineOffsets, currentLineOffsets)
    }
  }
}

@ApiStatus.Internal
fun computeAgentSessionChangedFileLineCounts(
  before: String,
  current: String,
  indicator: ProgressIndicator = EmptyProgressIndicator(),
): AgentSessionChangedFileLineCounts {
  // With an empty side the comparison is skipped; for example, before "" and current "a\nb" gives
  // 2 additions and 0 deletions.
  if (before.isEmpty() || current.isEmpty()) {
    return AgentSessionChangedFileLineCounts(additions = current.lineCount(), deletions = before.lineCount())
  }
  val fragments = ComparisonManager.getInstance().compareLines(before, current, ComparisonPolicy.DEFAULT, indicator)
  // Fragment line ranges are end-exclusive, so summing their widths gives the changed lines on
  // each side.
  return AgentSessionChangedFileLineCounts(
    additions = fragments.sumOf { (it.endLine2 - it.startLine2).toLong() },
    deletions = fragments.sumOf { (it.endLine1 - it.startLine1).toLong() },
  )
}

@ApiStatus.Internal
fun AgentSessionChangedFile.revisionsMatch(
  beforeText: CharSequence,
  currentText: CharSequence,
  beforeAbsent: Boolean = false,
  currentAbsent: Boolean = false,
): Boolean {
  // A side that is absent and has no recorded revision still matches, as long as its text is
  // empty.
  val beforeMatches = beforeText.matches(baseRevision) || beforeAbsent && baseRevision == null && beforeText.isEmpty()
  val currentMatches = currentText.matches(currentRevision) || currentAbsent && currentRevision == null && currentText.isEmpty()
  return beforeMatches && currentMatches
}

@ApiStatus.Internal
fun agentSessionTextRevision(text: CharSequence, algorithm: String = "SHA-256"): AgentSessionChangedFileRevision? {
  // An unknown algorithm name makes MessageDigest throw, and runCatching turns that into null; the
  // digest is rendered as lowercase hex, two digits per byte.
  return runCatching {
    val digest = MessageDigest.getInstance(algorithm)
      .digest(text.toString().toByteArray(Charsets.UTF_8))
      .joinToString(separator = "") { "%02x".format(it) }
    AgentSessionChangedFileRevision(algorithm = algorithm, value = digest)
  }.getOrNull()
}

private fun CharSequence.matches(revision: AgentSessionChangedFileRevision?): Boolean {
  // A null revision never matches, and the hex is compared case-insensitively.
  return revision != null && agentSessionTextRevision(this, revision.algorithm)?.value.equals(revision.value, ignoreCase = true)
}

private fun CharSequence.lineCount(): Long {
  if (isEmpty()) {
    return 0L
  }
  // A trailing newline does not start another line: "a\nb" gives 1+1=2 and "a\nb\n" gives 2+0=2.
  return count { it == '\n' }.toLong() + if (endsWith('\n')) 0L else 1L
}

private fun AgentSessionChangedFileChunk.toLineFragment(
  beforeLineOffsets: IntArray,
  currentLineOffsets: IntArray,
): LineFragment? {
  val beforeLineStart = beforeStartLine - 1
  val beforeLineEnd = beforeLineStart + beforeLineCount
  val currentLineStart = afterStartLine - 1
  val currentLineEnd = currentLineStart + afterLineCount
  // Ends may equal the last offsets index, because that entry marks the end of the text.
  if (beforeLineStart !in beforeLineOffsets.indices ||
      beforeLineEnd !in beforeLineOffsets.indices ||
      currentLineStart !in currentLineOffsets.indices ||
      currentLineEnd !in currentLineOffsets.indices
  ) {
    return null
  }
  if (beforeLineStart == beforeLineEnd && currentLineStart == currentLineEnd) {
    return null
  }
  return LineFragmentImpl(
    beforeLineStart,
    beforeLineEnd,
    currentLineStart,
    currentLineEnd,
    beforeLineOffsets[beforeLineStart],
    beforeLineOffsets[beforeLineEnd],
    currentLineOffsets[currentLineStart],
    currentLineOffsets[currentLineEnd],
  )
}

private fun CharSequence.lineOffsets(): IntArray {
  val offsets = ArrayList<Int>()
  offsets.add(0)
  forEachIndexed { index, char ->
    if (char == '\n') {
      offsets.add(index + 1)
    }
  }
  // The end of the text closes the last line unless a trailing newline already added it; "a\nb"
  // gives [0,2,3], "a\nb\n" gives [0,2,4], and "" gives [0].
  if (offsets.last() != length) {
    offsets.add(length)
  }
  return offsets.toIntArray()
}
