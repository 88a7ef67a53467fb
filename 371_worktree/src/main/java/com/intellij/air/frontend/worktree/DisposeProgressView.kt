/*
 * Disposes a worktree creation progress view from a suspending caller by calling its dispose
 * method.
 */
package com.intellij.air.frontend.worktree

private suspend fun disposeProgressView(view: AirWorktreeCreationProgressView) {
  view.dispose()
}
