/*
 * Defines the suspend contract for the remote side of the worktree commit view. Each call is keyed
 * by a UI id or a view request and covers one step: preparing a preview, executing the commit,
 * changing files, fetching a diff or amend details, and generating a message.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.shared.session.vcs.AgentCommitMessageTextEvent
import com.intellij.air.shared.worktree.AirWorktreeCommitAmendDetails
import com.intellij.air.shared.worktree.AirWorktreeCommitFileOperation
import com.intellij.air.shared.worktree.AirWorktreeCommitMessageGeneration
import com.intellij.air.shared.worktree.AirWorktreeCommitOptions
import com.intellij.air.shared.worktree.AirWorktreeCommitPreview
import com.intellij.air.shared.worktree.AirWorktreeCommitViewRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.AirWorktreeSessionReview

internal interface AirWorktreeRemoteCommitBackend {
  /**
   * savePaths is nullable, so a caller can pass no path list at all, which is not the same as an
   * empty list.
   */
  suspend fun prepare(
    uiId: String,
    options: AirWorktreeCommitOptions,
    savePaths: List<String>?,
    forceFull: Boolean,
  ): AirWorktreeCommitPreview

  suspend fun execute(request: AirWorktreeCommitViewRequest): AirWorktreeSessionOperationResult

  suspend fun changeFiles(
    request: AirWorktreeCommitViewRequest,
    operation: AirWorktreeCommitFileOperation,
  ): AirWorktreeSessionOperationResult

  suspend fun diff(request: AirWorktreeCommitViewRequest): AirWorktreeSessionReview

  suspend fun amendDetails(uiId: String): AirWorktreeCommitAmendDetails

  /**
   * Text events reach onProgress while the generation runs, and the call then returns an
   * AirWorktreeCommitMessageGeneration.
   */
  suspend fun generateMessage(
    request: AirWorktreeCommitViewRequest,
    onProgress: suspend (AgentCommitMessageTextEvent) -> Unit,
  ): AirWorktreeCommitMessageGeneration
}
