/*
 * Names the operation states a worktree session banner can be in, starting from IDLE.
 */
package com.intellij.air.frontend.worktree

internal enum class AirWorktreeSessionBannerOperation {
  IDLE,
  PREPARING_COMMIT,
  WAITING_FOR_INPUT,
  COMMITTING,
  LOADING_COMMITS,
  LOADING_REVIEW,
  CHERRY_PICKING,
  PREPARING_PUSH,
  PUSHING,
}
