/*
 * Succeeds when opening or focusing the path yields a non-null result.
 */
package com.intellij.air.backend.worktree

import com.intellij.platform.project.ProjectId

private suspend fun openOrFocusCheck(
  path: String,
  anchor: ProjectId,
): Boolean {
  return ManagedWorktreeProjectOpener.openOrFocus(path, anchor) != null
}
