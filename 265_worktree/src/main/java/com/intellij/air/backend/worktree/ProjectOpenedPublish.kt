/*
 * Only republishes the stored worktree state, without a location hash.
 */
package com.intellij.air.backend.worktree

private suspend fun ManagedWorktreeService.projectOpenedPublish() {
  publishFromStore()
}
