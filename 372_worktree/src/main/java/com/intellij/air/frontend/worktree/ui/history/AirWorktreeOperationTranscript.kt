/*
 * Turns commit and push reports into transcript file-change items, one per report. The operation
 * kind picks the title key, icon and optional summary. Source and target branches pass through
 * unchanged. Unlike cherry-picks, every item gets an onShow that forwards the report and clicked
 * path to review.
 */
package com.intellij.air.frontend.worktree.ui.history

import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.shared.worktree.AirWorktreeOperationKind
import com.intellij.air.shared.worktree.AirWorktreeOperationReport
import com.intellij.air.thread.view.AgentSessionTranscriptFileChanges
import com.intellij.air.thread.view.AgentSessionTranscriptItem
import com.intellij.icons.AllIcons

fun operationTranscriptItems(
  reports: List<AirWorktreeOperationReport>,
  review: (AirWorktreeOperationReport, String?) -> Unit,
): List<AgentSessionTranscriptItem> = reports.map { report ->
  val (titleKey, icon, summary) = when (report.kind) {
    // Commits carry no summary line.
    AirWorktreeOperationKind.COMMIT -> Triple("worktree.commit.report.title", AllIcons.Actions.Commit, null)
    // The push summary is built from the number of changed files in the report.
    AirWorktreeOperationKind.PUSH -> Triple(
      "worktree.push.report.title",
      AllIcons.Vcs.Push,
      AirWorktreeBundle.message("worktree.push.report.summary", report.files.size),
    )
  }
  // The completion time stamps the item, and diff stats stay hidden while per-file counts are
  // still passed.
  AgentSessionTranscriptItem(
    report.completedAtMillis,
    AgentSessionTranscriptFileChanges(
      id = report.id,
      title = AirWorktreeBundle.message(titleKey),
      icon = icon,
      active = true,
      sourceBranch = report.sourceBranch,
      targetBranch = report.targetBranch,
      summary = summary,
      files = report.files.toTranscriptFiles(),
      onShow = { path -> review(report, path) },
      showDiffStats = false,
    ),
  )
}
