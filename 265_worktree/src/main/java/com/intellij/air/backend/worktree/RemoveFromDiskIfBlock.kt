/*
 * Removes a managed worktree from disk under a per-id operation lock, then a cross-process store
 * lock, so the entry cannot change between its read and its lifecycle transition. The canRemove
 * predicate can veto removal, which returns null. Otherwise an already dematerialized entry
 * returns its status unchanged, and an eligible entry moves to CLEANUP_PENDING before
 * cleanupPendingWorktree runs.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCleanupTrigger
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import kotlinx.coroutines.sync.withLock

internal suspend fun ManagedWorktreeService.removeFromDiskIfBlock(
  id: ManagedWorktreeId,
  canRemove: (ManagedWorktreeEntry) -> Boolean,
  telemetryTrigger: AgentWorktreeCleanupTrigger?,
  changeBatch: WorktreeChangeBatch,
): ManagedWorktreeStatus? {
  LOG.debug("Removing managed AIR worktree from disk: id=${id.value}")
  return operationLock(id.value).withLock {
    store.withCrossProcessLock(id.value) {
      // An unknown id throws here before canRemove is consulted, so it fails rather than returning
      // null.
      val current = checkNotNull(store.read(id.value)) { "Unknown managed worktree: ${id.value}" }
      if (!canRemove(current)) return@withCrossProcessLock null
      // Telemetry is logged before the DEMATERIALIZED check, so a request for an already removed
      // worktree is still counted.
      telemetryTrigger?.let { trigger ->
        AirWorktreeTelemetry.log(
          AgentWorktreeTelemetryEvent(
            operation = "worktree.cleanup.requested",
            cleanupTrigger = trigger,
          ),
        )
      }
      if (current.lifecycle == ManagedWorktreeLifecycle.DEMATERIALIZED) {
        return@withCrossProcessLock statusOf(current)
      }
      // A FAILED_RECOVERABLE entry is eligible again only when its error is SNAPSHOT_FAILED; any
      // other category fails the check below.
      val canRetryFailedCleanup = current.lifecycle == ManagedWorktreeLifecycle.FAILED_RECOVERABLE &&
                                  current.error?.category == AirWorktreeErrorCategory.SNAPSHOT_FAILED
      check(
        current.lifecycle == ManagedWorktreeLifecycle.MATERIALIZED ||
        current.lifecycle == ManagedWorktreeLifecycle.CLEANUP_PENDING || canRetryFailedCleanup
      ) {
        "Managed worktree ${id.value} cannot be removed in lifecycle ${current.lifecycle}"
      }
      val pending = transition(
        current.copy(
          cleanupIntent = true,
          retainSnapshotOnce = false,
        ),
        ManagedWorktreeLifecycle.CLEANUP_PENDING,
        changeBatch,
      )
      cleanupPendingWorktree(pending, changeBatch = changeBatch)
      // The status comes from a fresh read instead of pending, so it reflects whatever the cleanup
      // stored.
      statusOf(checkNotNull(store.read(id.value)) { "Unknown managed worktree: ${id.value}" })
    }
  }
}
