/*
 * Decides when changed files shown in diff editors count as read and which of their lines have
 * been seen. Diffs are registered on the EDT with track and drop out when their parent is
 * disposed. Each tick advances a per-diff visibility timer, which resets whenever the diff is not
 * eligible or not on screen, and collects the visible lines. The tick returns the files to mark
 * read and the line sets that add something beyond the lines already recorded in seenLines. Both
 * states are read as snapshots at the start of every tick.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.frontend.session.catalog.ChangedFilesState
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionSeenChangedLinesState
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt

import kotlin.time.Duration

internal class AgentSessionDiffReadsState(
  private val changedFiles: ChangedFilesState,
  private val seenLines: AgentSessionSeenChangedLinesState,
  private val readDelay: Duration = CHANGED_FILE_READ_DELAY,
) {
  private val diffs = mutableListOf<AgentSessionDiffReadsState.TrackedDiff>()

  @RequiresEdt
  fun track(
    file: AgentSessionShownChangedFile,
    diff: AgentSessionShownDiff,
    parent: Disposable,
  ) {
    ThreadingAssertions.softAssertEventDispatchThread()
    // The read state at registration time is kept as start, so keepsUnread can stop a file that
    // was already read when opened from being marked read again once it turns unread at the same
    // revision.
    val tracked = TrackedDiff(file, diff, changedFiles.snapshot.value.readTarget(file))
    diffs.add(tracked)
    // Disposing the parent is the only way a tracked diff is removed.
    Disposer.register(parent) { diffs.remove(tracked) }
  }

  @RequiresEdt
  fun tick(elapsed: Duration): AgentSessionDiffReadsTick {
    ThreadingAssertions.softAssertEventDispatchThread()
    val snapshot = changedFiles.snapshot.value
    val seen = seenLines.lines.value
    val reads = mutableListOf<AgentSessionChangedFileReadTarget>()
    val newlySeen = mutableListOf<AgentSessionSeenFileLines>()
    diffs.forEach {
      // Both durations are cut to whole milliseconds as Int before each diff advances its timer.
      it.tick(elapsed.inWholeMilliseconds.toInt(), readDelay.inWholeMilliseconds.toInt(), snapshot, seen, reads, newlySeen)
    }
    return AgentSessionDiffReadsTick(reads, newlySeen)
  }

  private class TrackedDiff(
    private val shown: AgentSessionShownChangedFile,
    private val diff: AgentSessionShownDiff,
    private val start: AgentSessionChangedFileReadTarget?,
  ) {
    /**
     * Milliseconds of continuous eligible visibility, capped at the read delay.
     */
    private var elapsed = 0
    private var lines = EMPTY_CHANGED_FILE_LINE_SET
    private var readTarget: AgentSessionChangedFileReadTarget? = null
    private var readReported = false

    fun tick(
      elapsedMillis: Int,
      readDelayMillis: Int,
      snapshot: ChangedFilesSnapshot,
      seenLines: Map<AgentSessionChangedFileReadKey, ChangedFileLineSet>,
      reads: MutableList<AgentSessionChangedFileReadTarget>,
      newlySeenLines: MutableList<AgentSessionSeenFileLines>,
    ) {
      val eligible = diff.eligibility && diff.editorHandle.isVisibleOnScreen()
      if (!eligible) {
        elapsed = 0
      }
      // With a 1000 ms delay and 400 ms ticks, elapsed goes 400, 800, then 1000, which is the
      // first tick where read is true. A non-eligible tick restarts the count from that tick's
      // milliseconds.
      elapsed = (elapsed + elapsedMillis).coerceAtMost(readDelayMillis)
      val read = elapsed >= readDelayMillis
      // Once a target is resolved, losing eligibility only flushes the collected lines, and
      // nothing else happens on that tick.
      if (readTarget != null && !eligible) {
        flush(seenLines, newlySeenLines)
        return
      }
      // The target is looked up in the snapshot only until it is first found and is reused after
      // that, so later revision changes in the snapshot are not seen here.
      val now = if (readTarget != null) readTarget else snapshot.readTarget(shown)
      readTarget = now
      if (now == null) {
        flush(seenLines, newlySeenLines)
        return
      }
      // A read is reported at most once per tracked diff, and only after the full delay has passed
      // while the file is unread.
      if (read && now.unread && !readReported && !keepsUnread(start, now)) {
        readReported = true
        reads.add(now)
        flush(seenLines, newlySeenLines)
        return
      }
      val visible = if (eligible) diff.editorHandle.visibleLineSet() else EMPTY_CHANGED_FILE_LINE_SET
      if (visible.isNotEmpty()) {
        lines = if (lines.isEmpty()) visible else lines.union(visible)
      }
      // While the file is still unread, the lines gathered on this tick are flushed at once.
      if (eligible && now.unread) {
        flush(seenLines, newlySeenLines)
        return
      }
      // For a file that is already read, the timer restarts on every eligible tick.
      if (eligible) {
        elapsed = 0
      }
      val key = now.recordKey
      if (lines.isEmpty()) {
        flush(seenLines, newlySeenLines)
      } else if (lines != seenLines.get(key)) {
        flush(seenLines, newlySeenLines)
      }
    }

    private fun flush(
      seenLines: Map<AgentSessionChangedFileReadKey, ChangedFileLineSet>,
      newlySeenLines: MutableList<AgentSessionSeenFileLines>,
    ) {
      // Flushing does nothing without lines or a resolved target. Otherwise it emits the lines
      // only if some are missing from the recorded set, and it always clears them.
      if (lines.isEmpty()) {
        return
      }
      val target = readTarget ?: return
      if (!lines.subtract(seenLines.get(target.recordKey) ?: EMPTY_CHANGED_FILE_LINE_SET).isEmpty()) {
        newlySeenLines.add(AgentSessionSeenFileLines(target, lines))
      }
      lines = EMPTY_CHANGED_FILE_LINE_SET
    }
  }
}
