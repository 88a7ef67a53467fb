/*
 * Routes each opened project by feature state: when the feature is disabled, the activation
 * manager may close the project; when it is enabled, the tab restore service reconciles it.
 */
package com.intellij.air.backend.worktree

import com.intellij.openapi.application.ApplicationManager.getApplication
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManagerListener

internal class ManagedWorktreeProjectListener : ProjectManagerListener {
  override fun projectOpened(project: Project) {
    val state = getApplication().service<AirWorktreeFeatureState>()
    if (!state.isEnabled) {
      getApplication().service<ManagedWorktreeActivationManager>().closeProjectIfDisabled(project)
      // Returning here keeps a project from being reconciled while the feature is disabled.
      return
    }
    getApplication()
      .service<ManagedWorktreeProjectTabRestoreService>()
      .reconcileOpenedProject(project)
  }
}
