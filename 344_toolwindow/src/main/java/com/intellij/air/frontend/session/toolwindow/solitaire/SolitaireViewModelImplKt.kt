@file:JvmName("SolitaireViewModelImplKt")

package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsActivityThreadRow
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsFrameActivity
import com.intellij.air.frontend.session.toolwindow.ui.threadDisplayTitle
import kotlin.time.Duration.Companion.milliseconds

/**
 * One auto-finish move every 70 ms.
 */
internal val AUTO_FINISH_STEP = 70.milliseconds

internal fun alerts(frame: AgentThreadsFrameActivity): Set<SolitaireAlert> =
  frame.summary.attentionRows.mapTo(HashSet()) { alert(it, SolitairePauseKind.ATTENTION) } +
  frame.summary.doneRows.map { alert(it, SolitairePauseKind.DONE) }

/**
 * Drops acknowledgements of sessions that are running again or whose current alert has another
 * kind, so their next alert pauses the game again.
 */
internal fun withoutSessionsThatMovedOn(
  seen: Set<SolitaireAlert>,
  frame: AgentThreadsFrameActivity,
): Set<SolitaireAlert> {
  val running = frame.summary.runningRows.mapTo(HashSet()) { it.address }
  val current = alerts(frame)
  // An acknowledgement is kept only if its session is not running and has no current alert of
  // another kind. For example, acknowledged DONE for A is dropped once A shows ATTENTION.
  return seen.filterTo(HashSet()) { it.address !in running && current.none { moved -> moved.address == it.address && moved.kind != it.kind } }
}

/**
 * The first attention row, then the first done row, whose alert has not been acknowledged;
 * null while counts are not shown.
 */
internal fun firstWaitingOutside(
  frame: AgentThreadsFrameActivity,
  seen: Set<SolitaireAlert>,
): SolitaireWaiting? {
  if (!frame.load.showsCounts) return null
  for ((kind, rows) in listOf(
    SolitairePauseKind.ATTENTION to frame.summary.attentionRows,
    SolitairePauseKind.DONE to frame.summary.doneRows,
  )) {
    for (row in rows) {
      val candidate = alert(row, kind)
      // The first unacknowledged row wins, checking attention rows before done rows.
      if (candidate !in seen) return SolitaireWaiting(candidate, pause(row, kind))
    }
  }
  return null
}

/**
 * The alert includes the activity occurrence, so a new occurrence of the same session and kind
 * pauses again even after an earlier one was acknowledged.
 */
private fun alert(row: AgentThreadsActivityThreadRow, kind: SolitairePauseKind): SolitaireAlert =
  SolitaireAlert(row.address, kind, row.activityOccurrence)

private fun pause(row: AgentThreadsActivityThreadRow, kind: SolitairePauseKind): SolitairePause =
  SolitairePause(
    kind = kind,
    title = threadDisplayTitle(row.sessionId.providerSessionId, row.session.title),
    rowId = row.session.rowId,
  )
