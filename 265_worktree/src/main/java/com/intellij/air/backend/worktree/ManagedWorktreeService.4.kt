/*
 * Manages the lifecycle of generated worktrees tied to agent sessions: archiving them, finishing
 * interrupted cleanup, and restoring them when a session opens. Archive and resume both take a
 * per-record coroutine lock, then a cross-process lock keyed by record id, re-read the stored
 * entry, and hand it to cleanupPendingWorktree. That cleanup also takes a repository-keyed
 * cross-process lock. It skips records that are not CLEANUP_PENDING, are held by a commit UI
 * owner, or whose project is still open, so they stay pending for resumePendingCleanup to retry.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCleanupTrigger
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeRestoreTrigger
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
internal class ManagedWorktreeService(
  /** Service scope used for fire-and-forget lifecycle work such as [archive]. */
  private val scope: CoroutineScope,
  private val store: ManagedWorktreeStore,
  /** Returns an open project local to the worktree path, excluding the supplied instance if provided. */
  private val projectOpenResolver: (String, Project?) -> Project?,
  private val commitUiOwners: ConcurrentHashMap<Any, String>,
) {
  /** Archives the generated worktree associated with [session] without waiting for filesystem cleanup. */
  fun archive(session: AirWorktreeSessionCoordinate): Job = scope.launch(Dispatchers.IO) {
    // With no record for the session, the job completes without logging telemetry or touching any
    // lock.
    val record = findBySession(session) ?: return@launch
    AirWorktreeTelemetry.log(AgentWorktreeTelemetryEvent("worktree.cleanup.requested", trigger = AgentWorktreeCleanupTrigger.SESSION_ARCHIVE))
    LOG.debug("Archiving managed AIR worktree: id=${record.id}, projectPath=${record.worktreePath}")
    // Move to CLEANUP_PENDING while holding the process-local lifecycle lock; the cleanup itself
    // runs under the repository-scoped cross-process lock.
    operationLock(record.id).withLock {
      store.withCrossProcessLock(record.id) {
        // The record is re-read under both locks because the copy from findBySession was read
        // before locking and may be stale or deleted.
        val current = store.read(record.id) ?: return@withCrossProcessLock
        // An already dematerialized record is left alone rather than pushed back into
        // CLEANUP_PENDING.
        if (current.lifecycle == ManagedWorktreeLifecycle.DEMATERIALIZED) return@withCrossProcessLock
        // Cleanup gets the record returned by transition, so its lifecycle guard checks that
        // record rather than the earlier copy in current.
        cleanupPendingWorktree(transition(current, ManagedWorktreeLifecycle.CLEANUP_PENDING))
      }
    }
  }

  /**
   * Completes interrupted archive cleanup from persisted CLEANUP_PENDING state.
   */
  internal suspend fun resumePendingCleanup(excludingProject: Project? = null) {
    withContext(Dispatchers.IO) {
      // The filter runs on an unlocked snapshot; each record is then read again under its locks.
      store.loadAll()
        .filter { it.lifecycle == ManagedWorktreeLifecycle.CLEANUP_PENDING }
        .forEach { record ->
          operationLock(record.id).withLock {
            store.withCrossProcessLock(record.id) {
              val current = store.read(record.id) ?: return@withCrossProcessLock null
              // No transition happens here, so a record whose lifecycle changed after loadAll is
              // dropped by the guard in cleanupPendingWorktree.
              cleanupPendingWorktree(current, excludingProject)
            }
          }
        }
    }
  }

  /** Snapshots and removes [record] after it has reached [ManagedWorktreeLifecycle.CLEANUP_PENDING]. */
  private fun cleanupPendingWorktree(record: ManagedWorktreeEntry, excludingProject: Project? = null, changeBatch: WorktreeChangeBatch? = null) {
    if (record.lifecycle != ManagedWorktreeLifecycle.CLEANUP_PENDING) return
    // Any commit UI owner mapped to this id blocks cleanup, and the record stays CLEANUP_PENDING
    // for a later retry.
    if (commitUiOwners.containsValue(record.id)) return
    // The resolver does not count excludingProject, so a caller can pass the project it is
    // handling without blocking its own cleanup.
    if (projectOpenResolver(record.worktreePath, excludingProject) != null) {
      LOG.debug("Managed AIR worktree cleanup deferred while its project is open: id=${record.id}")
      return
    }
    val project = resolveRecordProject(record, excludingProject)
    val repository = resolveCleanupRepository(record, project)
    // This lock nests inside the record-id locks that both callers already hold, so the lock order
    // is record id first, then repository.
    store.withCrossProcessLock(repositoryLockKey(repository)) {
      snapshotAndRemove(record, repository, project, excludingProject, changeBatch)
    }
  }

  /** Exposes all known records to adjacent backend components inside this module. */
  internal fun storedWorktrees(): List<ManagedWorktreeEntry> = store.loadAll()

  internal fun isWorktreeProjectOpen(path: String): Boolean = projectOpenResolver(path, null) != null

  /**
   * Restores a dematerialized checkout when a session becomes active.
   */
  suspend fun ensureMaterialized(session: AirWorktreeSessionCoordinate) {
    val record = findBySession(session) ?: return
    if (!record.restoreOnSessionOpen) return
    // A FAILED_RECOVERABLE record is restored only after a RESTORE_FAILED error; any other
    // category throws IllegalStateException.
    val materialized = when (record.lifecycle) {
      ManagedWorktreeLifecycle.DEMATERIALIZED -> restore(ManagedWorktreeId(record.id), AgentWorktreeRestoreTrigger.SESSION_OPEN)
      ManagedWorktreeLifecycle.FAILED_RECOVERABLE -> {
        check(record.error?.category == AirWorktreeErrorCategory.RESTORE_FAILED) {
          "Managed worktree ${record.id} cannot be restored after ${record.error?.category ?: "an unknown failure"}"
        }
        restore(ManagedWorktreeId(record.id), AgentWorktreeRestoreTrigger.SESSION_OPEN)
      }
      // Records that are already materialized are not restored; their current status is reused for
      // the directory check.
      ManagedWorktreeLifecycle.MATERIALIZED, ManagedWorktreeLifecycle.MATERIALIZED_UNBOUND -> statusOf(record)
      else -> error("Managed worktree ${record.id} is not ready in lifecycle ${record.lifecycle}")
    }
    // Both the worktree root and the resolved worktree path must exist as directories after
    // restore; otherwise this throws.
    check(Files.isDirectory(Path.of(record.worktreeRootPath)) && Files.isDirectory(Path.of(materialized.worktreePath))) {
      "Managed worktree ${record.id} is materialized without a valid directory"
    }
    withContext(Dispatchers.IO) { touch(materialized.id) }
  }
}
