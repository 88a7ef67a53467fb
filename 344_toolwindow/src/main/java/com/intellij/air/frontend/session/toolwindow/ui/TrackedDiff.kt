/*
 * Tracks, for one shown changed file, how long each diff line has been visible, and reports newly
 * read lines and a file read once enough has been seen. Each tick call adds on-screen time for the
 * visible lines. It then flushes lines that crossed the read threshold into seenLines. Once every
 * AI-changed line was shown long enough, or already marked reviewed at the current revision, it
 * records one read into reads.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionSeenChangedLines
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey

// Accumulates how long each diff line stays on screen and reports lines and files that became seen.
internal class TrackedDiff(
  private val file: AgentSessionShownChangedFile,
  private val diff: AgentSessionShownDiff,
  private var start: AgentSessionChangedFileReadTarget?,
) {
  private var modificationStamp = diff.modificationStamp
  /**
   * Indexed directly by diff line number, so the array has lineCount + 1 slots to make index
   * lineCount valid.
   */
  private var shownMillis = IntArray(diff.lineCount + 1)
  private var pendingLines = HashSet<Int>()
  private var settled = false
  fun tick(
    elapsedMillis: Int,
    readMillis: Int,
    snapshot: ChangedFilesSnapshot,
    seen: Map<AgentSessionChangedFilesKey, Map<String, AgentSessionSeenChangedLines>>,
    reads: MutableList<AgentSessionChangedFileReadTarget>,
    seenLines: MutableList<AgentSessionSeenFileLines>,
  ) {
    // A new stamp means new diff content, so earlier viewing time, pending lines and the settled
    // state are dropped and start is read again.
    if (diff.modificationStamp != modificationStamp) {
      modificationStamp = diff.modificationStamp
      shownMillis = IntArray(diff.lineCount + 1)
      pendingLines = HashSet()
      settled = false
      start = readTarget(snapshot, file)
    }
    val aiChanged = diff.changedLines()
    if (aiChanged != null) {
      val visible = diff.visibleLines()
      if (visible != null) addShownTime(visible, elapsedMillis, readMillis)
    }
    val currentTarget = readTarget(snapshot, file) ?: return
    if (!currentTarget.unread) start = currentTarget
    // Pending lines are emitted together under the current revision, then replaced by a fresh set
    // so each crossing is reported once.
    if (pendingLines.isNotEmpty() && !keepsUnread(start, currentTarget) && diff.showsRevision(currentTarget.revision)) {
      seenLines.add(AgentSessionSeenFileLines(file, currentTarget.revision, pendingLines))
      pendingLines = HashSet()
    }
    if (!settled && aiChanged != null) {
      val filesSeen = seen[file.session]
      val seenLines = filesSeen?.get(normalizeAirPath(file.path))
      val reviewed = if (seenLines != null && seenLines.revision == currentTarget.revision) seenLines else null
      // A line beyond the array counts as 0 ms, so it passes only through a true entry in the
      // reviewed lines of the same revision.
      val everyAiLineSeen = aiChanged.all { aiRange ->
        aiRange.all { line ->
          val shownMs = if (line in shownMillis.indices) shownMillis[line] else 0
          shownMs >= readMillis || { val current = diff.currentLine(line); current != null && reviewed?.lines?.get(current) == true }()
        }
      }
      if (everyAiLineSeen && diff.showsRevision(currentTarget.revision)) {
        // After settling, no further read is recorded until the modification stamp changes.
        settled = true
        readToRecord(start, currentTarget)?.let(reads::add)
      }
    }
  }

  private fun addShownTime(visible: IntRange, elapsedMillis: Int, readMillis: Int) {
    val lastAiLine = diff.lineCount
    if (shownMillis.size < lastAiLine + 1) shownMillis = shownMillis.copyOf(lastAiLine + 1)
    // If the viewport reaches the second-to-last line, the range is stretched to the last one;
    // with lineCount 50, visible 10..49 becomes 10..50.
    val pageLines = if (visible.last >= lastAiLine - 1) IntRange(visible.first, lastAiLine) else visible
    val deviceLines = diff.dimHunkLines()?.let { hunk -> IntRange(maxOf(pageLines.first, hunk.first), minOf(pageLines.last, hunk.last)) } ?: pageLines
    val lastShownLine = minOf(deviceLines.last, shownMillis.size - 1)
    for (line in deviceLines.first..lastShownLine) {
      // Lines already at the threshold are skipped, so each line crosses once; with readMillis
      // 1000, 600 + 500 reaches 1100 and queues that line a single time.
      if (shownMillis[line] >= readMillis) continue
      shownMillis[line] += elapsedMillis
      if (shownMillis[line] >= readMillis) diff.currentLine(line)?.let(pendingLines::add)
    }
  }

}
