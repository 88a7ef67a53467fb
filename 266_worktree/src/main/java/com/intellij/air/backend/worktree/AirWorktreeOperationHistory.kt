/*
 * Records cherry-pick reports, operation reports and undo marks in a worktree's stored entry. Each
 * public method hands update a transform. Update holds the store's cross-process lock, keyed by
 * the worktree id, while it reads the entry, applies the transform and writes back only a changed
 * result. Failures, including a missing entry, are logged and returned as false, while
 * control-flow exceptions propagate.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeCherryPickReport
import com.intellij.air.shared.worktree.AirWorktreeOperationReport
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger

/**
 * 在跨进程锁内记录 managed worktree 元数据中的操作历史。
 */
internal class AirWorktreeOperationHistory(
  private val store: ManagedWorktreeStore,
) {
  /**
   * 追加 cherry-pick 报告；已有相同 id 的报告时不做修改。
   *
   * 元数据写入失败时返回 false，不向调用者抛出异常。
   */
  fun record(id: ManagedWorktreeId, report: AirWorktreeCherryPickReport): Boolean = update(id) { entry ->
    if (entry.cherryPickReports.any { it.id == report.id }) {
      // Returning the same entry makes update skip the write, so recording a report twice leaves
      // the metadata untouched and still returns true.
      entry
    }
    else {
      // New reports are appended, so stored order follows recording order.
      entry.copy(cherryPickReports = entry.cherryPickReports + report)
    }
  }

  /**
   * 追加操作报告；已有相同 id 的报告时不做修改。
   */
  fun record(id: ManagedWorktreeId, report: AirWorktreeOperationReport): Boolean = update(id) { entry ->
    if (entry.operationReports.any { it.id == report.id }) {
      entry
    }
    else {
      entry.copy(operationReports = entry.operationReports + report)
    }
  }

  /**
   * 标记 cherry-pick 报告已被撤销。
   *
   * 缺少对应报告或元数据保存失败时都会记录警告并返回 false。
   */
  fun markUndone(id: ManagedWorktreeId, reportId: String, undoneAtMillis: Long): Boolean = update(id) { entry ->
    val reports = entry.cherryPickReports.map { report ->
      if (report.id == reportId) report.copy(undoneAtMillis = undoneAtMillis) else report
    }
    // List equality catches both an unknown id and a report already marked with the same
    // timestamp; for example, a second call with equal millis throws here and yields false.
    check(reports != entry.cherryPickReports) { "The cherry-pick report is missing: $reportId" }
    entry.copy(cherryPickReports = reports)
  }

  /**
   * 在同一把跨进程锁内读取、转换并最多写入一次。
   *
   * 没有实际变化时不重写元数据。
   */
  private fun update(
    id: ManagedWorktreeId,
    transform: (ManagedWorktreeEntry) -> ManagedWorktreeEntry,
  ): Boolean {
    try {
      store.withCrossProcessLock(id.value) {
        // A missing record throws inside the lock and surfaces to the caller only as false.
        val entry = checkNotNull(store.read(id.value)) { "The managed worktree record is missing: ${id.value}" }
        val updated = transform(entry)
        // Equality comparison of the transformed entry decides whether the store is written at
        // all.
        if (updated != entry) {
          store.write(updated)
        }
      }
      return true
    }
    catch (error: Throwable) {
      // Cancellation and other control-flow exceptions must escape rather than be logged and
      // swallowed as a failed save.
      rethrowControlFlowException(error)
      logger<AirWorktreeOperationHistory>().warn("Git completed the operation, but its report was not saved: ${id.value}", error)
      return false
    }
  }
}
