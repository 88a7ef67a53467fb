/*
 * Runs at most one follow-up after a commit: a push when pushAfterCommit is set, otherwise a
 * cherry-pick if the commit state asks for one.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.worktree.ManagedWorktreeService
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.Disposable

internal class PostCommitAction(
  private val pushAfterCommit: Boolean,
  private val state: AirWorktreeCommitState,
  private val service: AirWorktreeCommitUiService,
  private val managed: ManagedWorktreeService,
  private val status: ManagedWorktreeStatus,
  private val lifetime: Disposable,
) {
  suspend operator fun invoke() {
    if (pushAfterCommit) {
      push(
        service,
        managed,
        state,
        status,
        lifetime,
        true,
      )
    }
    else if (state.data.value.cherryPickAfterCommit) {
      service.cherryPick(managed, state)
    }
  }
}
