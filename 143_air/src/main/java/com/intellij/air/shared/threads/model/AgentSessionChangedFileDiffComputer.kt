/*
 * Produces line-level diffs for files an agent changed, reusing recorded change chunks where
 * possible. The diff computer turns recorded chunks into line fragments only when both texts hash
 * to the stored revisions. Otherwise it runs the platform line comparison. Revision checks hash
 * the text as UTF-8 with the algorithm the revision names, and compare lowercase hex against the
 * stored value, ignoring case. Line counts are separately derived from a fresh comparison.
 */
package com.intellij.air.shared.threads.model

import com.intellij.diff.comparison.ComparisonManager
import com.intellij.diff.comparison.ComparisonPolicy
import com.intellij.diff.fragments.LineFragment
import com.intellij.diff.fragments.LineFragmentImpl
import com.intellij.diff.util.DiffUserDataKeysEx
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import org.jetbrains.annotations.ApiStatus
import java.security.MessageDigest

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
  // With no chunks, returning null leaves the caller to use its default comparison.
  if (chunks.isEmpty()) return null
  return DiffUserDataKeysEx.DiffComputer { beforeText, currentText, policy, innerChunk, indicator ->
    // Recorded chunks are only trusted when both texts hash to the recorded revisions
    if (baseRevision.matches(beforeText) && currentRevision.matches(currentText)) {
      // Offsets are computed once per call and shared by every chunk.
      val beforeLineOffsets = beforeText.lineOffsets()
      val currentLineOffsets = currentText.lineOffsets()
      // Chunks that fall outside the texts, or that span no lines on either side, are dropped
      // rather than failing the diff.
      chunks.mapNotNull { it.toLineFragment(beforeLineOffsets, currentLineOffsets) }
    } else {
      ComparisonManager.getInstance().compareLines(beforeText, currentText, policy, indicator)
    }
  }
}

@ApiStatus.Internal
fun computeAgentSessionChangedFileLineCounts(
  before: String,
  current: String,
  indicator: ProgressIndicator = EmptyProgressIndicator(),
): AgentSessionChangedFileLineCounts {
  val fragments = ComparisonManager.getInstance()
    .compareLines(before, current, ComparisonPolicy.DEFAULT, indicator)
  return AgentSessionChangedFileLineCounts(
    additions = fragments.sumOf { (it.endLine2 - it.startLine2).toLong() },
    deletions = fragments.sumOf { (it.endLine1 - it.startLine1).toLong() },
  )
}

@get:ApiStatus.Internal
val AgentSessionChangedFile.hasAgentAttribution: Boolean
  get() = chunks.isNotEmpty()

@ApiStatus.Internal
fun AgentSessionChangedFile.revisionsMatch(
  beforeText: CharSequence,
  currentText: CharSequence,
  beforeAbsent: Boolean = false,
  currentAbsent: Boolean = false,
): Boolean {
  // An absent side still matches only when the caller flags it absent, no revision was recorded
  // and the text is empty.
  val beforeMatches = baseRevision.matches(beforeText) || (beforeAbsent && baseRevision == null && beforeText.isEmpty())
  val currentMatches = currentRevision.matches(currentText) || (currentAbsent && currentRevision == null && currentText.isEmpty())
  return beforeMatches && currentMatches
}

private fun AgentSessionChangedFileRevision?.matches(text: CharSequence): Boolean {
  // A missing revision never matches.
  val expected = this ?: return false
  // An unknown algorithm name throws inside runCatching, so the result is simply a mismatch.
  return runCatching {
    MessageDigest.getInstance(expected.algorithm)
      .digest(text.toString().toByteArray(Charsets.UTF_8))
      .joinToString("") { "%02x".format(it) }
  }.getOrNull()?.equals(expected.value, ignoreCase = true) == true
}

private fun AgentSessionChangedFileChunk.toLineFragment(
  beforeLineOffsets: IntArray,
  currentLineOffsets: IntArray,
): LineFragment? {
  // Chunk lines are 1-based and converted to 0-based with an exclusive end, e.g. start 3 with
  // count 2 gives 2 until 4.
  val beforeStart = beforeStartLine - 1
  val beforeEnd = beforeStart + beforeLineCount
  val currentStart = afterStartLine - 1
  val currentEnd = currentStart + afterLineCount
  // The end may equal the last index, whose offset is the text length, so a chunk can reach the
  // end of the text.
  if (beforeStart !in beforeLineOffsets.indices || beforeEnd !in beforeLineOffsets.indices) return null
  if (currentStart !in currentLineOffsets.indices || currentEnd !in currentLineOffsets.indices) return null
  if (beforeStart == beforeEnd && currentStart == currentEnd) return null
  return LineFragmentImpl(
    beforeStart,
    beforeEnd,
    currentStart,
    currentEnd,
    beforeLineOffsets[beforeStart],
    beforeLineOffsets[beforeEnd],
    currentLineOffsets[currentStart],
    currentLineOffsets[currentEnd],
  )
}

/**
 * Yields each line's start offset plus the text length, e.g. "a\nb" gives [0, 2, 3] and "a\n"
 * gives [0, 2].
 */
private fun CharSequence.lineOffsets(): IntArray {
  val offsets = mutableListOf(0)
  forEachIndexed { index, char ->
    if (char == '\n') offsets.add(index + 1)
  }
  if (offsets.last() != length) offsets.add(length)
  return offsets.toIntArray()
}
