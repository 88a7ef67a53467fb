/*
 * Closes a worktree creation failure banner from a suspending caller by calling its close method.
 */
package com.intellij.air.frontend.worktree

private suspend fun closeFailureBanner(banner: AirWorktreeCreationFailureBanner) {
  banner.close()
}
