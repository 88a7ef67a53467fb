/*
 * Pushes one worktree-creation progress value into the view.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreeCreationProgress
import com.intellij.openapi.application.UI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun renderProgress(view: AirWorktreeCreationProgressView, value: AirWorktreeCreationProgress) {
  // The UI dispatcher lets callers report progress from any coroutine context.
  withContext(Dispatchers.UI) {
    view.render(value)
  }
}
