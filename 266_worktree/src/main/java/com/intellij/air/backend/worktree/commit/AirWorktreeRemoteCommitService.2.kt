/*
 * Converts commit options into their workspace form and builds fixed failure results for a commit
 * preview, a diff and commit message generation. The functions share no state and can be called in
 * any order.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.session.working.tree.api.WorkspaceCommitOptions
import com.intellij.air.shared.session.vcs.AgentCommitMessageActionKind
import com.intellij.air.shared.session.vcs.AgentCommitMessageBundle
import com.intellij.air.shared.session.vcs.AgentCommitMessageFailureActionView
import com.intellij.air.shared.session.vcs.AgentCommitMessageFailureView
import com.intellij.air.shared.worktree.AirWorktreeCommitMessageGeneration
import com.intellij.air.shared.worktree.AirWorktreeCommitOptions
import com.intellij.air.shared.worktree.AirWorktreeCommitPreview
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitPreparation
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionReview

/**
 * Only these five fields are passed on, so no other setting on the options reaches the workspace
 * commit.
 */
internal fun AirWorktreeCommitOptions.toWorkspaceOptions(): WorkspaceCommitOptions =
  WorkspaceCommitOptions(
    amend = amend,
    amendRevision = amendRevision,
    signOff = signOff,
    author = author,
    authorDate = authorDate,
  )

/**
 * The preview holds nothing but a STALE_STATE failure inside its preparation.
 */
internal fun unavailablePreview(): AirWorktreeCommitPreview =
  AirWorktreeCommitPreview(
    preparation = AirWorktreeSessionCommitPreparation(
      failure = AirWorktreeSessionOperationFailure.STALE_STATE,
    ),
  )

internal fun unavailableDiff(): AirWorktreeSessionReview =
  AirWorktreeSessionReview(
    failure = AirWorktreeSessionOperationFailure.STALE_STATE,
  )

/**
 * With retryable true the failure gets one RETRY action with a localized label; the default false
 * leaves the action list empty, so no retry is offered.
 */
internal fun generationFailure(text: String, retryable: Boolean = false): AirWorktreeCommitMessageGeneration =
  AirWorktreeCommitMessageGeneration(
    failure = AgentCommitMessageFailureView(
      text = text,
      actions = if (retryable) {
        listOf(AgentCommitMessageFailureActionView(AgentCommitMessageActionKind.RETRY, AgentCommitMessageBundle.message("generation.retry")))
      }
      else {
        emptyList()
      },
    ),
  )
