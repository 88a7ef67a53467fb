/*
 * Application-level service that brings stored managed worktree records back in line with what is
 * actually on disk, with git operations, project lookup, agent thread refresh and working tree
 * service access injected as functions with defaults. reconcileRecordAvailability inspects a
 * materialized record's checkout and, when it is gone, picks a new lifecycle state.
 * logCleanupEndedWithoutCheckout then reports telemetry for any open cleanup ended by that change.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesService
import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeFailureReason
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job

@Service(Service.Level.APP)
class ManagedWorktreeService(
  private val git: AirGitWorktreeOperations,
  private val projectOpenResolver: (String, Project?) -> Project? = { path, excludingProject ->
    findOpenSourceProject(path, excludingProject)
  },
  private val refreshAgentThreads: (Set<*>, String) -> Unit = { _, _ ->
    service<AgentThreadRefreshService>().refreshCatalogAndLoadNewlyOpened()
  },
  private val workingTreeServiceOf: (Project) -> WorkspaceWorkingTreeService = { project ->
    AgentSessionChangedFilesService.getInstance(project).start()
    WorkspaceWorkingTreeService.getInstance(project)
  },
) : AirDurableDirectoryOwner {
  // Holds one coroutine Job per session identity; a concurrent map allows access from several
  // threads.
  private val scheduledCleanups = ConcurrentHashMap<LocalSessionIdentity, Job>()

  /**
   * Checks whether a materialized record still has its checkout on disk (and, if requested, registered as a live
   * worktree) and moves the record to the matching lifecycle state when it does not.
   */
  private fun reconcileRecordAvailability(record: ManagedWorktreeEntry, verifyCheckout: Boolean = false): ManagedWorktreeEntry {
    // Records outside MATERIALIZED_STATES are returned unchanged, with no disk check.
    if (record.lifecycle !in MATERIALIZED_STATES) {
      return record
    }
    val root = Path.of(record.worktreeRootPath)
    if (Files.isDirectory(root)) {
      // Without verifyCheckout, the directory existing is enough and git is not consulted.
      if (!verifyCheckout) {
        return record
      }
      val project = resolveRecordProject(record)
      // A directory that exists but is not a live worktree falls through to the same handling as a
      // missing one.
      if (git.isLiveWorktree(liveRepositoryOf(record, project), root, project)) {
        return record
      }
    }
    LOG.warn("Managed Air worktree checkout is unavailable: id=${record.id}, worktreePath=${record.worktreeRootPath}")
    // Since && binds tighter than ||, a record with worktreeRemoved false, lifecycle
    // CLEANUP_PENDING and a snapshot still resumes cleanup.
    val cleanupCanResume = record.worktreeRemoved ||
                           record.lifecycle == ManagedWorktreeLifecycle.CLEANUP_PENDING && record.snapshotAvailable
    if (cleanupCanResume) {
      return record.copy(lifecycle = ManagedWorktreeLifecycle.CLEANUP_PENDING)
    }
    // A surviving snapshot with no cleanup to resume makes the record DEMATERIALIZED.
    if (record.snapshotAvailable) {
      return record.copy(lifecycle = ManagedWorktreeLifecycle.DEMATERIALIZED).also {
        logCleanupEndedWithoutCheckout(record, it)
      }
    }
    // With no snapshot left, the record becomes FAILED_TERMINAL with an IO_ERROR.
    return record.copy(
      lifecycle = ManagedWorktreeLifecycle.FAILED_TERMINAL,
      operationError = StoredOperationError(
        AirWorktreeErrorCategory.IO_ERROR,
        AirWorktreeBackendBundle.message("worktree.checkout.unavailable.error"),
        false,
      ),
    ).also {
      logCleanupEndedWithoutCheckout(record, it)
    }
  }

  private fun logCleanupEndedWithoutCheckout(record: ManagedWorktreeEntry, reconciled: ManagedWorktreeEntry) {
    // Telemetry is only emitted for records whose cleanup was still open.
    if (!record.isCleanupOpen) {
      return
    }
    // DEMATERIALIZED counts as success; FAILED_TERMINAL counts as failure with reason
    // WORKTREE_UNAVAILABLE.
    val removed = reconciled.lifecycle == ManagedWorktreeLifecycle.DEMATERIALIZED
    AirWorktreeTelemetry.logCleanupFinished(
      record,
      if (removed) AgentTelemetryResult.SUCCESS else AgentTelemetryResult.FAILURE,
      failureReason = if (removed) null else AgentWorktreeFailureReason.WORKTREE_UNAVAILABLE,
    )
  }
}
