/*
 * One settings row: a worktree with its optional managed and Git statuses and whether it will be
 * automatically deleted.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.shared.worktree.ManagedWorktreeStatus

internal data class WorktreeSettingsRowModel(
  val worktree: WorktreeWorkspace,
  val managedStatus: ManagedWorktreeStatus?,
  val gitStatus: AirWorktreeSettingsGitStatus?,
  val willBeAutomaticallyDeleted: Boolean,
)
