/*
 * Wraps removeWorktree of a bound AirWorktreeSettingsViewModel as a one-argument function
 * reference, usable as a (WorktreeWorkspace) -> Unit callback.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.WorktreeWorkspace

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RemoveWorktreeReference(receiver0: Any?) : FunctionReferenceImpl(1, receiver0, AirWorktreeSettingsViewModel::class.java, "removeWorktree", "removeWorktree(Lcom/intellij/air/frontend/session/state/WorktreeWorkspace;)V", 0), Function1<WorktreeWorkspace, Unit> {
  /**
   * The receiver must be the view model, or the cast throws.
   */
  override fun invoke(p1: WorktreeWorkspace) {
    (receiver as AirWorktreeSettingsViewModel).removeWorktree(p1)
  }
}
