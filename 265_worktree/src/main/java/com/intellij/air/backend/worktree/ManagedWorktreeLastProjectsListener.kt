/*
 * When the IDE reopens its last projects, this asks the tab restore service to restore managed
 * worktree tabs for the active project, but only while the worktree feature is enabled.
 */
package com.intellij.air.backend.worktree

import com.intellij.ide.RecentProjectsManager
import com.intellij.openapi.application.ApplicationManager.getApplication
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal class ManagedWorktreeLastProjectsListener : RecentProjectsManager.LastProjectsListener {
  override fun lastProjectsReopened(activeProject: Project) {
    val state = getApplication().service<AirWorktreeFeatureState>()
    if (!state.isEnabled) {
      return
    }
    getApplication()
      .service<ManagedWorktreeProjectTabRestoreService>()
      .restoreAfterRestart(activeProject)
  }
}
