/*
 * Keeps the cherry-pick reports on a managed worktree record up to date. Both methods read, change
 * and write the record under a cross-process lock keyed by the worktree id. Each turns any failure
 * other than a control-flow exception into a logged warning and a false result.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeCherryPickReport
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger

internal class AirWorktreeCherryPickHistory(
  private val store: ManagedWorktreeStore,
) {
  fun record(id: ManagedWorktreeId, report: AirWorktreeCherryPickReport): Boolean = runCatching {
    store.withCrossProcessLock(id.value) {
      val entry = store.read(id.value) ?: error("The managed worktree record is missing: ${id.value}")
      // Reports are matched by id, so recording the same report twice keeps one copy and still
      // returns true.
      if (entry.cherryPickReports.none { it.id == report.id }) {
        store.write(entry.copy(cherryPickReports = entry.cherryPickReports + report))
      }
    }
  }.onFailure {
    // Control-flow exceptions such as cancellation propagate instead of being logged.
    rethrowControlFlowException(it)
    Logger.getInstance(AirWorktreeCherryPickHistory::class.java)
      .warn("The cherry-pick completed, but its report was not saved: ${id.value}", it)
  }.isSuccess

  fun markUndone(id: ManagedWorktreeId, reportId: String, undoneAtMillis: Long): Boolean = runCatching {
    store.withCrossProcessLock(id.value) {
      val entry = store.read(id.value) ?: error("The managed worktree record is missing: ${id.value}")
      val updated = entry.cherryPickReports.map { report ->
        if (report.id == reportId) report.copy(undoneAtMillis = undoneAtMillis) else report
      }
      // When no report has reportId, the mapped list equals the original, so check throws and the
      // method returns false.
      check(updated != entry.cherryPickReports) { "The cherry-pick report is missing: $reportId" }
      store.write(entry.copy(cherryPickReports = updated))
    }
  }.onFailure {
    rethrowControlFlowException(it)
    Logger.getInstance(AirWorktreeCherryPickHistory::class.java)
      .warn("The cherry-pick was undone, but its report was not updated: ${id.value}", it)
  }.isSuccess
}
