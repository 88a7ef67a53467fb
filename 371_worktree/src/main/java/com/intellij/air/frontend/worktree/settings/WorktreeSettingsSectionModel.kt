/*
 * Turns an AirWorktreeSettingsViewState plus the limit settings into an immutable model for the
 * worktree settings section, with one row per worktree of the selected project.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.shared.core.identity.SessionWorkspaceId

internal data class WorktreeSettingsSectionModel(
  val projects: List<ProjectWorkspace>,
  val selectedProjectId: SessionWorkspaceId?,
  val selectedWorktrees: List<WorktreeSettingsRowModel>,
  val limitEnabled: Boolean,
  val limit: Int,
) {
  companion object {
    fun create(
      viewState: AirWorktreeSettingsViewState,
      limitEnabled: Boolean,
      limit: Int,
    ): WorktreeSettingsSectionModel {
      return WorktreeSettingsSectionModel(
        projects = viewState.projects,
        selectedProjectId = viewState.selectedProject?.id,
        selectedWorktrees = (viewState.selectedProject?.worktrees ?: emptyList()).map { worktree ->
          WorktreeSettingsRowModel(
            worktree = worktree,
            managedStatus = viewState.managedStatus(worktree),
            gitStatus = viewState.gitStatus(worktree),
            willBeAutomaticallyDeleted = viewState.willBeAutomaticallyDeleted(worktree),
          )
        },
        limitEnabled = limitEnabled,
        limit = limit,
      )
    }
  }
}
