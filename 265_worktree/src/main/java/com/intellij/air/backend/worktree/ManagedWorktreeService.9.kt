/*
 * Coordinates commits for AIR session worktrees as an application-level service.
 * prepareSessionCommit checks the session's worktree, then takes a per-worktree lock and checks it
 * again. It then propagates trust, looks up the host project's retained binding for the worktree
 * path, and hands preparation to that project's WorkspaceCommitOperationService. Each failed check
 * returns a failed preparation with a specific reason instead of throwing. executeSessionCommit
 * runs the commit inside a terminal telemetry event tagged with the commit options.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.service.WorkspaceCommitOperationService
import com.intellij.air.backend.session.working.tree.api.WorkspaceCommitOptions
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitExecutionRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitPreparation
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
internal class ManagedWorktreeService {
  private val store: ManagedWorktreeStore

  suspend fun prepareSessionCommit(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
    selectedFiles: List<WorkspaceFileId>? = null,
    snapshotConsumer: (WorkspaceWorkingTreeSnapshot) -> Unit = {},
    options: WorkspaceCommitOptions = WorkspaceCommitOptions(),
    expectedWorktreeId: ManagedWorktreeId? = null,
    forceFull: Boolean = true,
  ): AirWorktreeSessionCommitPreparation {
    // A session without worktree status yields SESSION_NOT_FOUND before any lock is taken.
    val initialWorktree = status(session) ?: return failedCommitPreparation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
    // A non-null expectedWorktreeId lets callers detect that the session now points at a different
    // worktree; null skips the check.
    if (expectedWorktreeId != null && initialWorktree.id != expectedWorktreeId) return failedCommitPreparation(AirWorktreeSessionOperationFailure.STALE_STATE)
    // The start time feeds durationMs in the completion log, so the reported duration includes
    // time spent waiting for the lock.
    val startedAt = System.nanoTime()
    LOG.debug("Preparing managed AIR worktree commit: id=${initialWorktree.id.value}, session=${session.threadId}, hostProjectId=$hostProjectId")
    // withLock on the Mutex for this worktree id serializes prepare operations on the same
    // worktree, and the whole preparation runs while it is held.
    return operationLock(initialWorktree.id.value).withLock {
      // Re-read the state under the lock: the worktree may have changed while waiting.
      val worktree = status(session) ?: return failedCommitPreparation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
      // If the id changed between the first read and this one, the session was rebound while
      // waiting, which is reported as STALE_STATE.
      if (worktree.id != initialWorktree.id) return failedCommitPreparation(AirWorktreeSessionOperationFailure.STALE_STATE)
      if (!worktree.isAvailableForSessionOperation()) return failedCommitPreparation(AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
      // Trust is propagated before any commit work; a missing store record skips this step without
      // failing.
      store.read(worktree.id.value)?.let { record -> propagateManagedWorktreeTrust(record, resolveTrustSourceProject(record)) }
      val hostProject = hostProjectId.findProjectOrNull() ?: return failedCommitPreparation(AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE)
      // A worktree path with no retained binding in the host project is treated as stale state.
      val binding = WorkspaceWorkingTreeService.getInstance(hostProject).retainedBinding(worktree.worktreePath) ?: return failedCommitPreparation(AirWorktreeSessionOperationFailure.STALE_STATE)
      // The cast gives access to the suspending getServiceAsync lookup.
      val prepared = (hostProject as ComponentManagerEx)
        .getServiceAsync(WorkspaceCommitOperationService::class.java)
        .prepareCommit(binding, selectedFiles, options, worktree.id.value, forceFull, snapshotConsumer)
      val preparation = toAirWorktreeSessionCommitPreparation(prepared, worktree.id)
      LOG.debug("Managed AIR worktree commit prepared: id=${worktree.id.value}, session=${session.threadId}, files=${preparation.files.size}, failure=${preparation.failure}, diagnostic=${preparation.diagnostic}, durationMs=${elapsedMillis(startedAt)}")
      preparation
    }
  }

  suspend fun executeSessionCommit(
    request: AirWorktreeSessionCommitExecutionRequest,
    options: WorkspaceCommitOptions = WorkspaceCommitOptions(),
    selectedFiles: List<WorkspaceFileId>? = null,
  ): AirWorktreeSessionOperationResult {
    // The configure block records the add, pre-commit check, profile and amend options as event
    // attributes, while execute does the actual commit.
    return AirWorktreeTelemetry.captureTerminalEvent(
      eventName = "worktree.commit.finished",
      configure = {
        put("add_selected_files", options.addSelectedFiles)
        put("pre_commit_checks", options.preCommitChecks)
        putIfNotNull("pre_commit_profile_id", options.preCommitChecks?.profileId)
        put("amend_commit", options.amendCommit)
        this
      },
      execute = { executeSessionCommitImpl(request, options, selectedFiles) },
    )
  }

}
