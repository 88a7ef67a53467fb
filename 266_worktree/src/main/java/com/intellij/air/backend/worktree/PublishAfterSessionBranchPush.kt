/*
 * Delegates entirely to the service to publish from the store after a session branch push.
 */
package com.intellij.air.backend.worktree

internal suspend fun publishAfterSessionBranchPush(service: ManagedWorktreeService) {
  service.publishFromStore()
}
