/*
 * Handles clicks on a worktree line: a left click asks for confirmation and, only if confirmed,
 * passes the worktree to the removal callback.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.shared.worktree.ManagedWorktreeStatus

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

class WorktreeLineMouseListener(
  private val worktreeWorkspace: WorktreeWorkspace,
  private val managedStatus: ManagedWorktreeStatus?,
  private val onRemoveWorktree: (WorktreeWorkspace) -> Unit,
) : MouseAdapter() {
  override fun mouseClicked(e: MouseEvent) {
    // Clicks with any other button are ignored.
    if (e.button != MouseEvent.BUTTON1) return
    // The confirmation is told whether the worktree has a managed status.
    if (!AirWorktreeSettingsConfigurable.isRemoveConfirmed(
        worktreeWorkspace.displayName,
        managedStatus != null,
      )
    ) return
    onRemoveWorktree(worktreeWorkspace)
  }
}
