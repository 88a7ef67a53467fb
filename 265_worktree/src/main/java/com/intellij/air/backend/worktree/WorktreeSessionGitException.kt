/*
 * Runtime exception that carries a structured worktree session failure along with its message.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure

internal class WorktreeSessionGitException(
  val failure: AirWorktreeSessionOperationFailure,
  message: String,
) : RuntimeException(message)
