/*
 * Navigation view flags; enabled needs canOpenProject true and no opening in progress.
 */
package com.intellij.air.frontend.worktree.navigation

data class AirWorktreeSessionNavigationViewState(
  val projectOpen: Boolean? = null,
  val canOpenProject: Boolean = false,
  val opening: Boolean = false,
  val sourceBranchRef: String? = null,
) {
  val enabled: Boolean
    get() = canOpenProject && !opening
}
