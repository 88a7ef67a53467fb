/*
 * Removes a managed worktree left without a session after a failed launch. It holds the in-process
 * operation lock for the id, then the id's cross-process lock, and takes the repository lock only
 * around the deletion. Entries still bound to a session or MATERIALIZED are kept. On failure the
 * entry becomes FAILED_RECOVERABLE with a stored git error, and any cleanup telemetry already
 * opened is closed with the failure result.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCleanupTrigger
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.sync.withLock
import java.nio.file.Path

internal suspend fun cleanupUnboundWorktree(service: ManagedWorktreeService, id: ManagedWorktreeId): Result<Unit> {
  LOG.debug("Cleaning up managed Air worktree after failed launch: id=${id.value}")
  val operationLock = service.operationLock(id.value)
  return operationLock.withLock {
    // Set inside the locked block and read again on failure, so a failure finish event is logged
    // only if a cleanup event was already opened.
    var closingEntry: ManagedWorktreeEntry? = null
    val result = runCatching {
      service.store.withCrossProcessLock(id.value) {
        val entry = service.store.read(id.value) ?: return@withCrossProcessLock
        if (entry.session != null || entry.lifecycle == ManagedWorktreeLifecycle.MATERIALIZED) return@withCrossProcessLock
        // Dematerialized entries are still deleted, but without cleanup telemetry
        closingEntry = when {
          entry.lifecycle == ManagedWorktreeLifecycle.DEMATERIALIZED -> null
          // An entry whose cleanup is already open is reused as is, so no second request event is
          // logged.
          entry.isCleanupOpen() -> entry
          else -> entry.copy(cleanupTrigger = AgentWorktreeCleanupTrigger.FAILED_LAUNCH)
            .also { AirWorktreeTelemetry.logCleanupRequested(it) }
        }
        service.store.withCrossProcessLock(service.repositoryLockKey(Path.of(entry.sourceRepositoryPath))) {
          service.deleteWorktreeAndRecord(entry)
          closingEntry?.let { AirWorktreeTelemetry.logCleanupFinished(it, AgentTelemetryResult.SUCCESS) }
          LOG.debug("Managed Air worktree cleanup finished: id=${entry.id}")
        }
      }
    }
    result.exceptionOrNull()?.let { error ->
      rethrowControlFlowException(error)
      LOG.warn("Managed Air worktree cleanup failed: id=${id.value}", error)
      // The id lock is taken again because the first was released when the error escaped it; an
      // entry that has vanished is not recreated.
      service.store.withCrossProcessLock(id.value) {
        val entry = service.store.read(id.value) ?: return@withCrossProcessLock
        service.writeAndPublish(entry.copy(
          lifecycle = ManagedWorktreeLifecycle.FAILED_RECOVERABLE,
          lastError = StoredOperationError.fromThrowable(AirWorktreeErrorCategory.GIT_OPERATION_FAILED, error),
        ))
      }
      closingEntry?.let { AirWorktreeTelemetry.logCleanupFinished(it, AirWorktreeTelemetry.result(error), error) }
    }
    result
  }
}
