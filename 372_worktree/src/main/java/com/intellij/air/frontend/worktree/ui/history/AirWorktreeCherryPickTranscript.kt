/*
 * Turns cherry-pick reports into transcript file-change items, one per report and in the same
 * order. Each item is stamped with the report's completion time. The source label is the worktree
 * branch, or a detached label built from the first 8 revision characters. The target label
 * combines the target project's folder name with its branch. A short form goes in the title and
 * the full form in targetBranchFull.
 */
package com.intellij.air.frontend.worktree.ui.history

import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.shared.worktree.AirWorktreeCherryPickReport
import com.intellij.air.shared.worktree.AirWorktreeFileChange
import com.intellij.air.thread.view.AgentSessionTranscriptFileChange
import com.intellij.air.thread.view.AgentSessionTranscriptFileChanges
import com.intellij.air.thread.view.AgentSessionTranscriptItem
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.PathUtil
import icons.DvcsImplIcons

private const val TARGET_PROJECT_MAX_LENGTH = 20

fun cherryPickTranscriptItems(
  reports: List<AirWorktreeCherryPickReport>,
  review: (AirWorktreeCherryPickReport, String?) -> Unit,
): List<AgentSessionTranscriptItem> = reports.map { report ->
  val sourceBranch = report.worktreeBranchName
    ?: AirWorktreeBundle.message("worktree.cherry.pick.report.detached", report.worktreeRevision.take(8))
  // Target project name and branch; the name is truncated in the displayed title to keep it short.
  val targetProjectName = PathUtil.getFileName(report.targetProjectPath.trimEnd('/', '\\'))
  // Trailing slashes are trimmed first, so "/work/app/" with branch "main" gives "app/main"; an
  // empty folder name leaves just "main".
  val targetBranchName = if (targetProjectName.isEmpty()) report.targetBranchName else "$targetProjectName/${report.targetBranchName}"
  // Only the project part is shortened, to 20 characters with the ellipsis at the end, so the
  // branch stays whole.
  val targetBranchTitle = if (targetProjectName.isEmpty()) report.targetBranchName
  else "${StringUtil.shortenTextWithEllipsis(targetProjectName, TARGET_PROJECT_MAX_LENGTH, 0)}/${report.targetBranchName}"
  // onShow stays null unless both the before and after target revisions are known, so review is
  // offered only for complete reports. The review callback gets the report and the clicked path.
  AgentSessionTranscriptItem(
    report.completedAtMillis,
    AgentSessionTranscriptFileChanges(
      id = report.id,
      title = AirWorktreeBundle.message("worktree.cherry.pick.report.title"),
      icon = DvcsImplIcons.CherryPick,
      active = true,
      sourceBranch = sourceBranch,
      targetBranch = targetBranchTitle,
      targetBranchFull = targetBranchName,
      files = report.files.toTranscriptFiles(),
      showDiffStats = false,
      onShow = if (report.targetRevisionBefore == null || report.targetRevisionAfter == null) null
      else { path -> review(report, path) },
    ),
  )
}

/**
 * Carries over only the paths and added/removed line counts; the order of the list is kept.
 */
fun List<AirWorktreeFileChange>.toTranscriptFiles(): List<AgentSessionTranscriptFileChange> = map { file ->
  AgentSessionTranscriptFileChange(
    beforePath = file.beforePath,
    afterPath = file.afterPath,
    linesAdded = file.linesAdded,
    linesRemoved = file.linesRemoved,
  )
}
