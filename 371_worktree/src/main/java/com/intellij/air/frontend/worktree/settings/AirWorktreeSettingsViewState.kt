package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus

/**
 * Snapshot the settings view renders: the projects and the selected one, plus lookups chained from
 * workspace id to managed status, then to git status or cleanup membership.
 */
internal data class AirWorktreeSettingsViewState(
  val projects: List<ProjectWorkspace>,
  val selectedProject: ProjectWorkspace?,
  private val managedStatusesByWorkspaceId: Map<SessionWorkspaceId, ManagedWorktreeStatus>,
  private val gitStatusesByManagedId: Map<ManagedWorktreeId, AirWorktreeSettingsGitStatus>,
  private val automaticCleanupPreview: Set<ManagedWorktreeId>,
) {
  fun managedStatus(worktree: WorktreeWorkspace): ManagedWorktreeStatus? =
    managedStatusesByWorkspaceId[worktree.id]

  /**
   * Null when the worktree is unmanaged or has no git entry.
   */
  fun gitStatus(worktree: WorktreeWorkspace): AirWorktreeSettingsGitStatus? =
    managedStatus(worktree)?.let { gitStatusesByManagedId[it.id] }

  /** True when this worktree is among those the automatic cleanup would delete. */
  fun willBeAutomaticallyDeleted(worktree: WorktreeWorkspace): Boolean =
    managedStatus(worktree)?.id?.let(automaticCleanupPreview::contains) == true
}
