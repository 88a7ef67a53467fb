package com.intellij.air.frontend.core.statistics

import org.jetbrains.annotations.ApiStatus

/**
 * Worktree actions reported to FUS.
 */
@ApiStatus.Internal
enum class AgentFrontendWorktreeAction {
  /** Opening the worktree's attached agent session. */
  OPEN_SESSION,

  OPEN_COMMIT,

  /**
   * Separate from OPEN_COMMIT, so the two entry points are counted apart.
   */
  OPEN_COMMIT_AND_CHERRY_PICK,

  /** Diff review with project state. */
  OPEN_REVIEW,

  /** Diff-only review with three points. */
  OPEN_CHERRY_PICK_REVIEW,

  CHERRY_PICK_ALL,

  CHERRY_PICK_SELECTED,

  UNDO_CHERRY_PICK,

  PUSH,

  VIEW_BRANCH,

  COPY_BRANCH,
}
