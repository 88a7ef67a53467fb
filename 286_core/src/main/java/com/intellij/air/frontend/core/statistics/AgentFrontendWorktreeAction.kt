/*
 * Ten worktree action constants for frontend statistics; the enum holds no data beyond their
 * names.
 */
package com.intellij.air.frontend.core.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentFrontendWorktreeAction {
  OPEN_COMMIT,
  OPEN_COMMIT_AND_CHERRY_PICK,
  OPEN_REVIEW,
  OPEN_CHERRY_PICK_REVIEW,
  CHERRY_PICK_ALL,
  UNDO_CHERRY_PICK,
  PUSH,
  VIEW_BRANCH,
  OPEN_WORKTREE_PROJECT,
  OPEN_SOURCE_PROJECT,
}
