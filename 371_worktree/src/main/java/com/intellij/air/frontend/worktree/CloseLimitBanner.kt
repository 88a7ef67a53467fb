/*
 * Closes a worktree limit banner from a suspending caller by calling its close method.
 */
package com.intellij.air.frontend.worktree

private suspend fun closeLimitBanner(banner: AirWorktreeLimitBanner) {
  banner.close()
}
