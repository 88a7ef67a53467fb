/*
 * Adapts a managed worktree's commit flow to the AirWorktreeCommitBackend interface by forwarding
 * each call to ManagedWorktreeService or WorkspaceCommitOperationService. The session coordinate,
 * host project id and workspace id from status are fixed at construction and added to every
 * request. The same token string goes to execute as the preparation id and to discard wrapped in a
 * WorkspaceCommitToken. branchName asks git for the current branch of the worktree root.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.session.runtime.service.WorkspaceCommitOperationService
import com.intellij.air.backend.session.runtime.service.WorkspaceCommitToken
import com.intellij.air.backend.session.working.tree.api.WorkspaceCommitOptions
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.worktree.AirGitWorktreeOperations
import com.intellij.air.backend.worktree.ManagedWorktreeService
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitExecutionRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitPreparation
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.platform.project.ProjectId
import java.nio.file.Path

/**
 * Every call targets status.id as captured here, so one instance serves a single managed worktree.
 */
internal class ManagedWorktreeCommitBackend(
  private val managed: ManagedWorktreeService,
  private val session: AirWorktreeSessionCoordinate,
  private val hostProjectId: ProjectId,
  private val status: ManagedWorktreeStatus,
  private val service: AirWorktreeCommitUiService,
  private val commitOperations: WorkspaceCommitOperationService,
) : AirWorktreeCommitBackend {
  override suspend fun prepare(
    selectedFiles: List<WorkspaceFileId>,
    options: WorkspaceCommitOptions,
    forceFull: Boolean,
    snapshotConsumer: (WorkspaceWorkingTreeSnapshot) -> Unit,
  ): AirWorktreeSessionCommitPreparation = managed.prepareSessionCommit(
    request = session,
    hostProjectId = hostProjectId,
    selectedFiles = selectedFiles,
    snapshotConsumer = snapshotConsumer,
    options = options,
    workspaceId = status.id,
    forceFull = forceFull,
  )

  /**
   * The token is passed through unchanged as preparationId, tying this commit to an earlier
   * preparation.
   */
  override suspend fun execute(
    token: String,
    message: String,
    options: WorkspaceCommitOptions,
    selectedFiles: List<WorkspaceFileId>,
  ): AirWorktreeSessionOperationResult = managed.executeSessionCommit(
    request = AirWorktreeSessionCommitExecutionRequest(
      owner = session,
      workspaceId = status.id,
      hostProjectId = hostProjectId,
      preparationId = token,
      message = message,
    ),
    options = options,
    selectedFiles = selectedFiles,
  )

  override suspend fun branchName(): String {
    // coroutineToIndicator runs the blocking git lookup under a progress indicator bound to the
    // calling coroutine.
    return coroutineToIndicator {
      AirGitWorktreeOperations.getInstance().currentBranch(Path.of(status.worktreeRootPath), service.project)
    }
  }

  /**
   * Not suspending: discarding a preparation is a direct call on the commit operation service.
   */
  override fun discard(token: String) {
    commitOperations.discardCommit(WorkspaceCommitToken(token))
  }
}
