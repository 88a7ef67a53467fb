/*
 * Removes a managed worktree left behind by a failed launch, holding an in-process lock and a
 * cross-process store lock for its id. Records that are missing, bound to a session or already
 * materialized are left untouched. On failure, the record is marked recoverable with the error
 * attached, and telemetry is logged for both outcomes.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.diagnostic.rethrowControlFlowException

import java.nio.file.Files
import java.nio.file.Path

import kotlinx.coroutines.sync.withLock

private suspend fun ManagedWorktreeService.cleanupUnboundWorktree(id: ManagedWorktreeId): Result<Unit> {
  LOG.debug("Cleaning up managed AIR worktree after failed launch: id=${id.value}")
  return operationLock(id.value).withLock {
    runCatching {
      store.withCrossProcessLock(id.value) {
        // If another process already deleted the record, there is nothing to do and the result is
        // still success.
        val current = store.read(id.value) ?: return@withCrossProcessLock
        // Only worktrees without a session that were never materialized are removed
        if (current.session != null || current.lifecycle == ManagedWorktreeLifecycle.MATERIALIZED) {
          return@withCrossProcessLock
        }
        // This nested lock is keyed by the source repository, so git changes to worktrees of one
        // repository never interleave across processes.
        store.withCrossProcessLock(repositoryLockKey(Path.of(current.sourceRepositoryPath))) {
          val originProject = resolveRecordProject(current)
          val root = Path.of(current.worktreeRootPath)
          // Removal is skipped when the root directory is gone, so a partly created worktree still
          // has its branch, hidden head and record cleared.
          if (Files.exists(root)) git.removeVerified(Path.of(current.sourceRepositoryPath), root, originProject)
          releaseTemporaryBranch(current, originProject)
          git.deleteHiddenHead(Path.of(current.sourceRepositoryPath), current.id, originProject)
          store.delete(current.id)
          publishFromStore()
          AirWorktreeTelemetry.log(AgentWorktreeTelemetryEvent(
            event = "worktree.cleanup.finished",
            result = AgentTelemetryResult.SUCCESS,
          ))
          LOG.debug("Managed AIR worktree cleanup finished: id=${current.id}")
        }
      }
    }.onFailure { error ->
      rethrowControlFlowException(error)
      LOG.warn("Managed AIR worktree cleanup failed: id=${id.value}", error)
      store.withCrossProcessLock(id.value) {
        // The record is read again under the lock. If it has vanished meanwhile, no failure state
        // is written.
        val current = store.read(id.value) ?: return@withCrossProcessLock
        writeAndPublish(
          current.copy(
            0,
            lifecycle = ManagedWorktreeLifecycle.FAILED_RECOVERABLE,
            cleanupError = StoredOperationError.fromThrowable(AirWorktreeErrorCategory.GIT_OPERATION_FAILED, error),
          ),
        )
      }
      AirWorktreeTelemetry.log(AgentWorktreeTelemetryEvent(
        event = "worktree.cleanup.finished",
        result = AirWorktreeTelemetry.result(error),
        failureCategory = AirWorktreeTelemetry.failure(error),
      ))
    }
  }
}
