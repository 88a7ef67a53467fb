/*
 * Maps a worktree session operation failure to a localized commit error message, letting several
 * failure kinds share one text.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.worktree.AirWorktreeBackendBundle
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure

/**
 * A null failure matches no listed constant, so it takes the else branch and gets the
 * unknown-failure text, as does any constant not listed here.
 */
private fun failureMessage(failure: AirWorktreeSessionOperationFailure?): String =
  when (failure) {
    // Both cases share the stale message, so the user sees the same text whichever of the two
    // occurred.
    AirWorktreeSessionOperationFailure.STALE_STATE,
    AirWorktreeSessionOperationFailure.TOKEN_EXPIRED,
      -> AirWorktreeBackendBundle.message("worktree.commit.failure.stale")

    AirWorktreeSessionOperationFailure.NO_CHANGES ->
      AirWorktreeBackendBundle.message("worktree.commit.failure.no.changes")

    AirWorktreeSessionOperationFailure.UNSUPPORTED_CHANGE ->
      AirWorktreeBackendBundle.message("worktree.commit.failure.unsupported")

    AirWorktreeSessionOperationFailure.CONFLICTS ->
      AirWorktreeBackendBundle.message("worktree.commit.failure.conflicts")

    // A busy target repository gets the same generic operation message as a failed repository
    // operation.
    AirWorktreeSessionOperationFailure.REPOSITORY_OPERATION,
    AirWorktreeSessionOperationFailure.TARGET_REPOSITORY_BUSY,
      -> AirWorktreeBackendBundle.message("worktree.commit.failure.operation")

    AirWorktreeSessionOperationFailure.COMMIT_FAILED ->
      AirWorktreeBackendBundle.message("worktree.commit.failure.commit")

    AirWorktreeSessionOperationFailure.PUSH_FAILED ->
      AirWorktreeBackendBundle.message("worktree.commit.failure.push")

    // Three separate missing-resource cases share one unavailable message.
    AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE,
    AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND,
    AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE,
      -> AirWorktreeBackendBundle.message("worktree.commit.failure.unavailable")

    else -> AirWorktreeBackendBundle.message("worktree.commit.failure.unknown")
  }
