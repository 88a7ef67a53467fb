/*
 * Turns cherry-pick reports into transcript items, one per report in input order, each showing
 * source and target branches and per-file line counts. The review and undo callbacks are bound to
 * their report, so the transcript can later call them with only a path or with no argument.
 */
package com.intellij.air.frontend.worktree.ui.history

import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.shared.worktree.AirWorktreeCherryPickReport
import com.intellij.air.thread.view.AgentSessionTranscriptFileChange
import com.intellij.air.thread.view.AgentSessionTranscriptFileChanges
import com.intellij.air.thread.view.AgentSessionTranscriptItem
import com.intellij.icons.AllIcons
import icons.DvcsImplIcons

/**
 * When a report has no branch name, the source is shown as detached, using at most the first 8
 * characters of its revision.
 */
internal fun cherryPickTranscriptItems(
  reports: List<AirWorktreeCherryPickReport>,
  review: (AirWorktreeCherryPickReport, path: String) -> Unit,
  undo: (AirWorktreeCherryPickReport) -> Unit,
): List<AgentSessionTranscriptItem> = reports.map { report ->
  val source = report.worktreeBranchName
    ?: AirWorktreeBundle.message("worktree.cherry.pick.report.detached", report.worktreeRevision.take(8))
  // Review is offered only when both target revisions, before and after, are known; otherwise the
  // item gets no review action.
  val reviewAction = if (report.targetRevisionBefore != null && report.targetRevisionAfter != null) {
    { path: String -> review(report, path) }
  }
  else {
    null
  }
  // Undo needs the same two revisions plus a status fingerprint taken beforehand, and is withheld
  // once the report records an undo time.
  val undoAction = if (report.undoneAtMillis == null && report.targetRevisionBefore != null && report.targetRevisionAfter != null && report.targetStatusFingerprintBefore != null) {
    { undo(report) }
  }
  else {
    null
  }
  AgentSessionTranscriptItem(
    timestampMillis = report.completedAtMillis,
    content = AgentSessionTranscriptFileChanges(
      activityId = report.id,
      title = AirWorktreeBundle.message("worktree.cherry.pick.report.title"),
      leadingIcon = DvcsImplIcons.CherryPick,
      collapseIcon = AllIcons.Actions.ShowAsTree,
      expanded = true,
      source = source,
      target = report.targetBranchName,
      changes = report.files.map {
        // Copies each file's before and after paths and its added and removed line counts, in file
        // order.
        AgentSessionTranscriptFileChange(it.beforePath, it.afterPath, it.linesAdded, it.linesRemoved)
      },
      review = reviewAction,
      undo = undoAction,
    ),
  )
}
