/*
 * Prepares a commit for a session's worktree and reports each refusal as a preparation carrying an
 * AirWorktreeSessionOperationFailure. The session status is read once to get the worktree id and
 * checked against an optional expected id. Work then runs under an operation lock keyed by that
 * id, where the status is read again. Next comes trust propagation from the store on the IO
 * dispatcher. Last, the host project's retained binding is resolved and the commit is delegated to
 * WorkspaceCommitOperationService.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.runtime.service.WorkspaceCommitOperationService
import com.intellij.air.backend.session.working.tree.api.WorkspaceCommitOptions
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPath
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitPreparation
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
class ManagedWorktreeService : AirDurableDirectoryOwner {
  /**
   * Fetched once when the service is built; read under the operation lock before trust
   * propagation.
   */
  internal val store: ManagedWorktreeStore = ManagedWorktreeStore.getInstance()

  /// Prepares a commit for a managed session worktree.
  suspend fun prepareSessionCommit(
    session: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
    selectedFiles: List<WorkspaceFileId>?,
    snapshotConsumer: (WorkspaceWorkingTreeSnapshot) -> Unit,
    options: WorkspaceCommitOptions,
    expectedWorktreeId: ManagedWorktreeId? = null,
    forceFull: Boolean = false,
  ): AirWorktreeSessionCommitPreparation? {
    val initial = status(session) ?: return failedCommitPreparation(
      AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND
    )
    // A caller-supplied id that no longer matches the session's current worktree yields
    // STALE_STATE before any lock is taken.
    if (expectedWorktreeId != null && initial.id != expectedWorktreeId) {
      return failedCommitPreparation(AirWorktreeSessionOperationFailure.STALE_STATE)
    }
    // Taken before waiting for the lock, so the logged durationMs includes lock wait time.
    val startedAt = System.nanoTime()
    LOG.debug(
      "Preparing managed Air worktree commit: id=${initial.id.value}, session=${session.threadId}, hostProjectId=$hostProjectId"
    )
    // The lock key comes from the first lookup, so the re-check below must confirm the session
    // still uses that worktree.
    return operationLock(initial.id.value).withLock {
      // The session may have changed while waiting for the lock, so it is checked again.
      val current = status(session) ?: return@withLock failedCommitPreparation(
        AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND
      )
      // The session can now point to a different worktree than the one whose lock is held.
      if (current.id != initial.id) {
        return@withLock failedCommitPreparation(AirWorktreeSessionOperationFailure.STALE_STATE)
      }
      if (!current.isAvailableForSessionOperation()) {
        return@withLock failedCommitPreparation(
          AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE
        )
      }
      // If the store has no record for this id, trust propagation is skipped and preparation
      // continues.
      withContext(Dispatchers.IO) {
        store.read(current.id.value)?.let { propagateManagedWorktreeTrust(it, resolveTrustSourceProject(it)) }
      }
      val hostProject = hostProjectId.findProjectOrNull() ?: return@withLock failedCommitPreparation(
        AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE
      )
      // The workspace id is derived from the worktree path. A host project with no retained
      // binding for it is treated as STALE_STATE.
      val binding = WorkspaceWorkingTreeService.getInstance(hostProject).retainedBinding(
        sessionWorkspaceIdFromBackendPath(current.worktreePath)
      ) ?: return@withLock failedCommitPreparation(AirWorktreeSessionOperationFailure.STALE_STATE)
      val result = hostProject.serviceAsync<WorkspaceCommitOperationService>().prepareCommit(
        binding,
        selectedFiles,
        options,
        current.id.value,
        forceFull,
        snapshotConsumer,
      ).toAirWorktreeSessionCommitPreparation(current.id)
      LOG.debug(
        "Managed Air worktree commit prepared: id=${current.id.value}, session=${session.threadId}, files=${result.files.size}, failure=${result.failure}, diagnostic=${result.diagnostic}, durationMs=${elapsedMillis(startedAt)}"
      )
      // This value becomes the method's return value through withLock.
      result
    }
  }
}
