/*
 * Removes one managed worktree from disk on request and returns its resulting status. Agent
 * sessions are closed first, outside any lock. Then, under a per-id operation lock and a
 * cross-process store lock, the entry is re-read, checked against canRemove and its lifecycle, and
 * cleanup is requested and run in the caller's change batch. The result is null when canRemove
 * refuses, and the current status when the entry is already dematerialized.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCleanupTrigger
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import kotlinx.coroutines.sync.withLock

internal class ManagedWorktreeRemoveFromDisk(
  private val id: ManagedWorktreeId,
  private val service: ManagedWorktreeService,
  private val canRemove: (ManagedWorktreeEntry) -> Boolean,
  private val trigger: AgentWorktreeCleanupTrigger,
  private val changeBatch: WorktreeChangeBatch,
) {
  suspend operator fun invoke(): ManagedWorktreeStatus? {
    LOG.debug("Removing managed Air worktree from disk: id=${id.value}")
    // This read is unlocked, so everything it decides is checked again after the locks are taken.
    service.store.read(id.value)
      ?.takeIf { it.lifecycle != ManagedWorktreeLifecycle.DEMATERIALIZED && canRemove(it) }
      ?.let { prepared ->
        service.closeAgentSessionsBeforeCleanup(prepared, "the worktree is removed from the disk")
      }

    return service.operationLock(id.value).withLock {
      assignArchiveRootOnWorktreeMachine(service.store, id.value)
      service.store.withCrossProcessLock(id.value) {
        val current = service.store.read(id.value)
                      ?: throw IllegalStateException("Unknown managed worktree: ${id.value}")
        // canRemove runs again on the locked read; a refusal here returns null instead of
        // throwing.
        if (!canRemove(current)) {
          return@withCrossProcessLock null
        }

        // An already dematerialized entry is not an error: its status is returned unchanged.
        if (current.lifecycle == ManagedWorktreeLifecycle.DEMATERIALIZED) {
          return@withCrossProcessLock service.statusOf(current)
        }

        // A FAILED_RECOVERABLE entry may retry only when its error is SNAPSHOT_FAILED; one with
        // any other category throws below.
        val canRetryFailedCleanup = current.lifecycle == ManagedWorktreeLifecycle.FAILED_RECOVERABLE &&
                                    current.error?.category == AirWorktreeErrorCategory.SNAPSHOT_FAILED
        if (current.lifecycle != ManagedWorktreeLifecycle.MATERIALIZED &&
            current.lifecycle != ManagedWorktreeLifecycle.CLEANUP_PENDING &&
            !canRetryFailedCleanup) {
          throw IllegalStateException("Managed worktree ${id.value} cannot be removed in lifecycle ${current.lifecycle}")
        }

        // Mark the entry for removal from disk (without archiving) before requesting cleanup
        val pending = service.requestCleanup(current.copy(removeFromDisk = true, archiveBeforeCleanup = false), trigger, changeBatch)
        service.cleanupPendingWorktree(pending, changeBatch = changeBatch)
        // The status comes from a fresh store read after cleanup, not from pending.
        service.statusOf(service.store.read(id.value)
                         ?: throw IllegalStateException("Unknown managed worktree: ${id.value}"))
      }
    }
  }
}
