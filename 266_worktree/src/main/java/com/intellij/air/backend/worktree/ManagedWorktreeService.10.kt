/*
 * An application-level service that keeps managed worktree records in a store under
 * AirManagedWorktrees.root() and, when a session opens, brings an entry back onto disk. It calls
 * supersedeCleanup for the entry's session identity, waits on the worktree's operation lock, then
 * rereads the record on the IO dispatcher. Next it picks restore, cleanup recovery or a status
 * lookup by lifecycle, checks the directories and touches the entry.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeRestoreTrigger
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.Service
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
class ManagedWorktreeService : AirDurableDirectoryOwner {
  private val store = ManagedWorktreeStore(AirManagedWorktrees.root())

  /**
   * Brings a found worktree entry back to a materialized state, restoring it or recovering
   * an interrupted cleanup as its lifecycle requires, then touches it.
   */
  private suspend fun ensureMaterialized(found: ManagedWorktreeEntry) {
    found.sessionIdentity?.let { supersedeCleanup(it) }
    // Waits for any running operation on this worktree to finish.
    operationLock(found.id).withLock { }
    // The record is read only after the lock is released, so it reflects any operation that just
    // finished; a missing record returns silently without a touch.
    val record = withContext(Dispatchers.IO) { store.read(found.id) } ?: return
    // Entries not flagged for restore on session open, and reserved or still-creating ones, are
    // left alone and not touched.
    if (!record.restoreOnSessionOpen || record.lifecycle == ManagedWorktreeLifecycle.RESERVED) return
    if (record.lifecycle == ManagedWorktreeLifecycle.CREATING) return
    val status: ManagedWorktreeStatus = when (record.lifecycle) {
      ManagedWorktreeLifecycle.DEMATERIALIZED, ManagedWorktreeLifecycle.RESTORING ->
        restore(ManagedWorktreeId(record.id), AgentWorktreeRestoreTrigger.SESSION_OPEN)
      ManagedWorktreeLifecycle.CLEANUP_PENDING, ManagedWorktreeLifecycle.SNAPSHOTTING ->
        recoverInterruptedCleanup(ManagedWorktreeId(record.id))
      // A recoverable failure is routed by its error category; any other or null category throws
      // IllegalStateException.
      ManagedWorktreeLifecycle.FAILED_RECOVERABLE -> when (record.error?.category) {
        AirWorktreeErrorCategory.RESTORATION_NEEDED ->
          restore(ManagedWorktreeId(record.id), AgentWorktreeRestoreTrigger.SESSION_OPEN)
        AirWorktreeErrorCategory.RETIRING_NEEDED ->
          recoverInterruptedCleanup(ManagedWorktreeId(record.id))
        else -> error(
          "Managed worktree ${record.id} cannot be restored after ${record.error?.category ?: "an unknown failure"}",
        )
      }
      ManagedWorktreeLifecycle.MATERIALIZED, ManagedWorktreeLifecycle.MATERIALIZED_UNBOUND ->
        statusOf(record)
      ManagedWorktreeLifecycle.FAILED_TERMINAL -> workspaceUnavailable(record)
      else -> throw NoWhenBranchMatchedException()
    }
    // Both the record's root and the returned worktree path must be directories; otherwise
    // IllegalStateException is thrown and touch is skipped.
    if (!Files.isDirectory(Path.of(record.worktreeRootPath)) ||
      !Files.isDirectory(Path.of(status.worktreePath))
    ) {
      error("Managed worktree ${record.id} is materialized without a valid directory")
    }
    withContext(Dispatchers.IO) { touch(status.id) }
  }
}
