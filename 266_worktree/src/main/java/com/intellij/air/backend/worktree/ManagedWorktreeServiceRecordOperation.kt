/*
 * Saves a report of a finished git operation on a managed worktree to that worktree's operation
 * history. The git queries run blocking inside coroutineToIndicator: the exact starting revision,
 * the branch, and the files changed up to afterRevision. The report gets a random UUID and the
 * current time. Returns the result of record, or false after logging any failure that is not
 * control flow.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeOperationKind
import com.intellij.air.shared.worktree.AirWorktreeOperationReport
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project

import java.nio.file.Path
import java.util.UUID

import kotlin.text.take

internal suspend fun ManagedWorktreeService.recordOperation(
  kind: AirWorktreeOperationKind,
  status: ManagedWorktreeStatus,
  beforeRevision: String,
  project: Project,
  targetBranch: String? = null,
  afterRevision: String,
  sourceBranch: String,
): Boolean = try {
  coroutineToIndicator {
    val root = Path.of(status.worktreeRootPath)
    // The file listing and the report both use this resolved revision, not the caller's
    // beforeRevision string.
    val before = git.exactRevision(root, beforeRevision, project)
    // Without a known branch, the short form of the resulting revision is recorded instead.
    val branch = targetBranch
      ?: git.currentBranch(root, project)
      ?: afterRevision.take(8)
    val files = git.revisionFiles(root, before, afterRevision, project)
    AirWorktreeOperationHistory(store).record(
      status.id,
      AirWorktreeOperationReport(
        UUID.randomUUID().toString(),
        System.currentTimeMillis(),
        kind,
        status.worktreeRootPath,
        before,
        afterRevision,
        sourceBranch,
        branch,
        files,
      ),
    )
  }
}
catch (error: Throwable) {
  // Cancellation and other control-flow exceptions propagate from here; only other failures reach
  // the warning and the false result.
  rethrowControlFlowException(error)
  LOG.warn("Git completed $kind, but its report was not saved: id=${status.id.value}", error)
  false
}
