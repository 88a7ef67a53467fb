package com.intellij.air.frontend.worktree.navigation

/**
 * Immutable state rendered by a frontend worktree session navigation control.
 */
data class AirWorktreeSessionNavigationViewState(
  val projectOpen: Boolean? = null,
  val canOpenProject: Boolean = false,
  val branchName: String? = null,
  val sourceBranchName: String? = null,
)
