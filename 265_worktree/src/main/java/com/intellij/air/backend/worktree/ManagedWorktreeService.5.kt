/*
 * Restores, removes and retries managed worktrees whose records live in a shared store, and
 * reports each outcome as a status. Most mutating paths switch to the IO dispatcher and take an
 * in-process operation lock, then a cross-process lock keyed by the worktree id. Under those locks
 * they reread the entry, move its lifecycle (usually to CLEANUP_PENDING) and hand it to
 * cleanupPendingWorktree or restoreLocked. Afterwards they read the store again to build the
 * status; an entry that is gone is reported through removedStatus. Public entry points log
 * telemetry or wrap their work in AirWorktreeTelemetry.capture.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCleanupTrigger
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeRestoreTrigger
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.Service
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.Closeable
import java.nio.file.Path
import kotlin.io.path.exists

@Service(Service.Level.APP)
internal class ManagedWorktreeService internal constructor(
  private val store: ManagedWorktreeStore,
) {
  /**
   * The trigger defaults to EXPLICIT; retry passes RETRY so the captured event records why the
   * restore ran.
   */
  suspend fun restore(
    id: ManagedWorktreeId,
    telemetryTrigger: AgentWorktreeRestoreTrigger = AgentWorktreeRestoreTrigger.EXPLICIT,
  ): ManagedWorktreeStatus =
    AirWorktreeTelemetry.capture(
      event = { status, error -> restoreTelemetryEvent(telemetryTrigger, status, error) },
    ) {
      restoreImpl(id)
    }

  private suspend fun restoreImpl(id: ManagedWorktreeId): ManagedWorktreeStatus =
    withContext(Dispatchers.IO) {
      store.withCrossProcessLock(id.value) {
        var entry = store.read(id.value) ?: error("Unknown managed worktree: ${id.value}")
        var familyLock: Closeable? = null
        // A family lock is taken only when the worktree must really be recreated: the lifecycle
        // allows restore, no project owns it, and its root is missing on disk.
        if (entry.lifecycle.isEligibleForRestore
          && entry.associatedProjectId == null
          && !Path.of(entry.worktreeRootPath).exists()
        ) {
          familyLock = acquireFamilyLockOrThrow(entry)
          // The entry is read again because it may have changed while this call waited for the
          // family lock. If the entry has vanished, the lock is closed before the error is thrown
          // so it is not left held.
          entry = store.read(id.value) ?: run {
            familyLock?.close()
            error("Unknown managed worktree: ${id.value}")
          }
          // If the entry is no longer restorable or a project claimed it meanwhile, the family
          // lock is dropped and the restore goes ahead without it.
          if (!entry.lifecycle.isEligibleForRestore || entry.associatedProjectId != null) {
            familyLock.close()
            familyLock = null
          }
        }
        // The family lock, or null, goes to restoreLocked through closeLockWithEntry. This method
        // does not close it afterwards.
        restoreLocked(entry, closeLockWithEntry = familyLock)
      }
    }

  /**
   * The MANUAL request is logged before any lock or eligibility check, so it is recorded even when
   * the removal is then refused.
   */
  suspend fun removeFromDisk(id: ManagedWorktreeId): ManagedWorktreeStatus {
    AirWorktreeTelemetry.log(
      AgentWorktreeTelemetryEvent(
        eventName = "worktree.cleanup.requested",
        trigger = AgentWorktreeCleanupTrigger.MANUAL,
      )
    )
    // A null result means the entry is missing, already CLEANUP_PENDING, or rejected by
    // isRemovableFromDisk, and each of these becomes an error.
    return removeFromDiskIf(id) { isRemovableFromDisk(it) }
    ?: error("Managed worktree ${id.value} is not eligible for removal")
  }

  suspend fun removeExternalFromDisk(workspaceId: SessionWorkspaceId) {
    withContext(Dispatchers.IO) {
      val sessionId = workspaceId.sessionId
      // Real paths are used so that cwd can be compared with the resolved managed roots. Roots
      // that cannot be resolved are left out of managedRoots.
      val cwd = Path.of(workspaceId.workspaceRootPath).toRealPath()
      val managedRoots = store.listValidated()
        .mapNotNull { runCatching { Path.of(it.worktreeRootPath).toRealPath() }.getOrNull() }
      if (cwd.isManagedOrOutsideGitWorktree(managedRoots)) {
        throw IllegalArgumentException("Only external session worktrees can be removed")
      }
      // A failed git discovery yields an empty set, and unresolvable paths are dropped. The code
      // keeps only paths for which isAncestorOrSelf(cwd) is false and which are not managed roots.
      // LinkedHashSet keeps the discovery order.
      val removedPaths = runCatching { discoverGitWorktreePaths(cwd) }
        .getOrElse { emptySet() }
        .mapNotNull { normalized -> runCatching { Path.of(normalized).toRealPath() }.getOrNull() }
        .filterTo(LinkedHashSet()) { path -> !path.isAncestorOrSelf(cwd) && path !in managedRoots }
      // Only records whose resolved root equals cwd or is one of removedPaths are handled; all
      // others are skipped.
      store.withSessionLock(sessionId) {
        val sessionEntries = store.listValidated()
        sessionEntries.forEach { record ->
          val recordRoot = runCatching { Path.of(record.worktreeRootPath).toRealPath() }.getOrNull()
            ?: return@forEach
          if (recordRoot != cwd && recordRoot !in removedPaths) return@forEach
          val recordId = ManagedWorktreeId(record.worktreeId)
          val cleanupEntry = store.withCrossProcessLock(recordId.value) {
            val current = store.read(recordId.value) ?: return@withCrossProcessLock null
            var locked = current
            // A removable record is moved into CLEANUP_PENDING first, and only records that are in
            // CLEANUP_PENDING are cleaned. This lets a cleanup that was left pending be finished
            // here.
            if (locked.lifecycle != ManagedWorktreeLifecycle.CLEANUP_PENDING
              && isRemovableFromDisk(locked)
            ) {
              locked = transition(locked, ManagedWorktreeLifecycle.CLEANUP_PENDING)
            }
            if (locked.lifecycle != ManagedWorktreeLifecycle.CLEANUP_PENDING) return@withCrossProcessLock null
            val path = Path.of(locked.worktreeRootPath).toRealPath()
            // The other listed records whose roots pass path.isAncestorOrSelf are passed as
            // descendants. Records whose roots cannot be resolved are skipped.
            val descendants = sessionEntries
              .asSequence()
              .filter { it.worktreeId != locked.worktreeId }
              .mapNotNull { runCatching { Path.of(it.worktreeRootPath).toRealPath() }.getOrNull() }
              .filter { ancestor -> path.isAncestorOrSelf(ancestor) }
              .toList()
            cleanUpManagedWorkspace(
              RemoveManagedWorktree(
                worktreeId = ManagedWorktreeId(locked.worktreeId),
                sessionId = sessionId,
                primaryWorkspacePath = locked.primaryWorkspace.path,
                absoluteWorktreePath = locked.worktreeRootPath,
                descendantWorktreePaths = descendants,
              )
            )
            // The record is deleted only after cleanUpManagedWorkspace returns, so an exception
            // leaves it pending for a later attempt.
            store.delete(locked.worktreeId)
            locked
          }
          // Publishing happens outside the cross-process lock and only for records that were
          // actually cleaned.
          if (cleanupEntry != null) publishWorktreeRemovedForExternal(cleanupEntry)
        }
      }
    }
  }

  /**
   * This overload takes no change batch and logs no telemetry.
   */
  internal suspend fun removeFromDiskIf(
    id: ManagedWorktreeId,
    canRemove: (ManagedWorktreeEntry) -> Boolean,
  ): ManagedWorktreeStatus? = removeFromDiskIf(
    id = id,
    canRemove = canRemove,
    changeBatch = null,
    telemetryTrigger = null,
  )

  /**
   * All ids share one WorktreeChangeBatch and are handled one at a time, each under its own locks.
   * Ids that are missing, already pending or rejected by canRemove get no key in the returned map.
   */
  internal suspend fun removeFromDiskIf(
    ids: List<ManagedWorktreeId>,
    telemetryTrigger: AgentWorktreeCleanupTrigger,
    canRemove: (ManagedWorktreeEntry) -> Boolean,
  ): Map<ManagedWorktreeId, ManagedWorktreeStatus> =
    withContext(Dispatchers.IO) {
      val removed = mutableMapOf<ManagedWorktreeId, ManagedWorktreeStatus>()
      val batch = WorktreeChangeBatch()
      ids.forEach { id ->
        operationLock(id.value).withLock {
          store.withCrossProcessLock(id.value) {
            var entry = store.read(id.value) ?: return@withCrossProcessLock
            if (entry.lifecycle == ManagedWorktreeLifecycle.CLEANUP_PENDING || !canRemove(entry)) {
              return@withCrossProcessLock
            }
            AirWorktreeTelemetry.log(
              AgentWorktreeTelemetryEvent(
                eventName = "worktree.cleanup.requested",
                trigger = telemetryTrigger,
              )
            )
            entry = transition(entry, ManagedWorktreeLifecycle.CLEANUP_PENDING, batch)
            // This value is read from the entry after transition, so it is the lifecycle the entry
            // had when cleanup began.
            val previousLifecycle = entry.lifecycle
            cleanupPendingWorktree(
              entry = entry,
              project = null,
              batch = batch,
            )
            val current = store.read(id.value)
            val status = current?.let {
              statusOf(
                it,
                previousLifecycle.name,
              )
            }
            // Only a FAILED_RECOVERABLE result logs a cleanup failure, with retry false.
            if (status?.state == ManagedWorktreeLifecycleState.FAILED_RECOVERABLE) {
              logCleanupFailed(status, telemetryTrigger, retry = false)
            }
            // If the entry is no longer in the store, cleanup deleted it and removedStatus
            // describes it.
            removed[id] = status ?: removedStatus(entry)
          }
        }
      }
      removed
    }

  /**
   * This holds the single-id logic. It returns null when the entry is skipped, and it logs only
   * when telemetryTrigger is given.
   */
  private suspend fun removeFromDiskIf(
    id: ManagedWorktreeId,
    canRemove: (ManagedWorktreeEntry) -> Boolean,
    changeBatch: WorktreeChangeBatch?,
    telemetryTrigger: AgentWorktreeCleanupTrigger? = null,
  ): ManagedWorktreeStatus? = withContext(Dispatchers.IO) {
    operationLock(id.value).withLock {
      store.withCrossProcessLock(id.value) {
        var entry = store.read(id.value) ?: return@withCrossProcessLock null
        if (entry.lifecycle == ManagedWorktreeLifecycle.CLEANUP_PENDING || !canRemove(entry)) {
          return@withCrossProcessLock null
        }
        if (telemetryTrigger != null) AirWorktreeTelemetry.log(
          AgentWorktreeTelemetryEvent(
            eventName = "worktree.cleanup.requested",
            trigger = telemetryTrigger,
          )
        )
        entry = transition(entry, ManagedWorktreeLifecycle.CLEANUP_PENDING, changeBatch)
        val previousLifecycle = entry.lifecycle
        cleanupPendingWorktree(
          entry = entry,
          project = null,
          batch = changeBatch,
        )
        store.read(id.value)?.let {
          val status = statusOf(it, previousLifecycle.name)
          if (telemetryTrigger != null
            && status.state == ManagedWorktreeLifecycleState.FAILED_RECOVERABLE
          ) {
            logCleanupFailed(status, telemetryTrigger, retry = false)
          }
          status
        } ?: removedStatus(entry)
      }
    }
  }

  suspend fun retry(id: ManagedWorktreeId): ManagedWorktreeStatus {
    // This unlocked read only chooses the path to take; the cleanup path reads the entry again
    // under the locks.
    val entry = withContext(Dispatchers.IO) { store.read(id.value) }
      ?: error("Unknown managed worktree: ${id.value}")
    // Anything but a pending cleanup or a failed snapshot is retried by restoring a missing worktree.
    if (entry.lifecycle != ManagedWorktreeLifecycle.CLEANUP_PENDING
      && entry.error?.category != AirWorktreeErrorCategory.SNAPSHOT_FAILED
    ) {
      // A missing root with a snapshot is restored. Otherwise the status is returned unchanged and
      // nothing is modified.
      if (!Path.of(entry.worktreeRootPath).exists() && entry.snapshotAvailable) {
        return restore(
          id = id,
          telemetryTrigger = AgentWorktreeRestoreTrigger.RETRY,
        )
      }
      return statusOf(entry)
    }
    AirWorktreeTelemetry.log(
      AgentWorktreeTelemetryEvent(
        eventName = "worktree.cleanup.requested",
        trigger = AgentWorktreeCleanupTrigger.RETRY,
      )
    )
    return withContext(Dispatchers.IO) {
      operationLock(id.value).withLock {
        store.withCrossProcessLock(id.value) {
          var current = store.read(id.value) ?: error("Unknown managed worktree: ${id.value}")
          // A FAILED_RECOVERABLE snapshot failure is first moved to CLEANUP_PENDING. An entry that
          // is already pending goes straight to cleanup.
          if (current.lifecycle == ManagedWorktreeLifecycle.FAILED_RECOVERABLE
            && current.error?.category == AirWorktreeErrorCategory.SNAPSHOT_FAILED
          ) {
            current = transition(current, ManagedWorktreeLifecycle.CLEANUP_PENDING)
          }
          cleanupPendingWorktree(entry = current)
          // Unlike removeFromDiskIf, this path errors if cleanup deleted the entry.
          val updated = store.read(id.value) ?: error("Required value was null.")
          statusOf(updated)
        }
      }
    }
  }

  /**
   * tabAnchorProjectId is optional and is passed unchanged to openOrFocusImpl, and the call is
   * wrapped in telemetry capture.
   */
  suspend fun openOrFocus(
    id: ManagedWorktreeId,
    tabAnchorProjectId: ProjectId? = null,
  ): ManagedWorktreeStatus =
    AirWorktreeTelemetry.capture(
      event = { status, error -> openOrFocusTelemetryEvent(status, error) },
    ) {
      openOrFocusImpl(id, tabAnchorProjectId)
    }

}
