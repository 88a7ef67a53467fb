/*
 * Links managed worktree projects to an application-wide feature flag. When the service is
 * created, it launches a coroutine that passes the feature's enabled state to
 * observeManagedWorktreeFeatureState, along with one action for enabling and one for disabling.
 * The enable action finishes the startup tab restore, loads the auto-delete service, and refreshes
 * the agent thread catalog. The disable action closes open projects whose base path the identity
 * service owns. closeProjectIfDisabled applies the same ownership check to a single project.
 */
package com.intellij.air.backend.worktree

import com.intellij.ide.RecentProjectsManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import com.intellij.air.backend.worktree.autoDelete.ManagedWorktreeAutoDeleteService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
class ManagedWorktreeActivationManager(private val scope: CoroutineScope) {
  /**
   * The init block only launches work in the service scope. Every service lookup happens
   * asynchronously inside that coroutine.
   */
  init {
    scope.launch {
      val featureStateService = (ApplicationManager.getApplication() as ComponentManagerEx)
        .getServiceAsync(AirWorktreeFeatureState::class.java)
      observeManagedWorktreeFeatureState(
        featureStateService.enabled,
        {
          (ApplicationManager.getApplication() as ComponentManagerEx)
            .getServiceAsync(ManagedWorktreeProjectTabRestoreService::class.java)
            .completeStartupProjectRestore("feature-enabled")
          // Loading the service is enough to start it
          (ApplicationManager.getApplication() as ComponentManagerEx)
            .getServiceAsync(ManagedWorktreeAutoDeleteService::class.java)
          (ApplicationManager.getApplication() as ComponentManagerEx)
            .getServiceAsync(AgentThreadRefreshService::class.java)
            .refreshCatalogAndLoadNewlyOpened()
        },
        {
          closeOpenManagedWorktreeProjects()
        },
      )
    }
  }

  /**
   * Returns with no effect if the feature is enabled, the project has no base path, or the
   * identity service does not own the path. Otherwise the recent-project entry is removed at once,
   * and the close runs later in the service scope.
   */
  fun closeProjectIfDisabled(project: Project) {
    if (service<AirWorktreeFeatureState>().isEnabled()) {
      return
    }
    val projectPath = project.basePath ?: return
    if (!service<ManagedWorktreeIdentityService>().owns(projectPath)) {
      return
    }
    forgetRecentProject(projectPath)
    scope.launch {
      closeManagedWorktreeProjects(listOf(project))
    }
  }

  internal suspend fun closeOpenManagedWorktreeProjects() {
    val identityService = (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(ManagedWorktreeIdentityService::class.java)
    // Default and disposed projects are skipped. A null basePath makes the let yield null, which
    // is not equal to true, so those projects are excluded too.
    val managedProjects = ProjectManager.getInstance().openProjects.filter { project ->
      !project.isDefault &&
      !project.isDisposed &&
      project.basePath?.let(identityService::owns) == true
    }
    closeManagedWorktreeProjects(managedProjects)
  }

  private suspend fun closeManagedWorktreeProjects(projects: Collection<Project>) {
    if (projects.isEmpty()) {
      return
    }
    // Projects without a base path get no recent-entry removal, but they are still closed.
    val projectPaths = projects.mapNotNull { it.basePath }
    projectPaths.forEach(::forgetRecentProject)
    val projectManager = ProjectManagerEx.getInstanceExAsync()
    val failedProjectPaths = mutableListOf<String>()
    // Skips projects that were disposed in the meantime. A failed close is recorded by its base
    // path, or by locationHash when the base path is null.
    for (project in projects.filterNot { it.isDisposed }) {
      val isClosed = projectManager.forceCloseProjectAsync(project)
      if (!isClosed) {
        failedProjectPaths += project.basePath ?: project.locationHash
      }
    }
    // Recent entries are removed a second time, after every close attempt has finished.
    projectPaths.forEach(::forgetRecentProject)
    // Failures are only logged, not retried. The debug message always lists both the requested
    // paths and the failed ones.
    if (failedProjectPaths.isNotEmpty()) {
      LOG.warn("Cannot close managed AIR worktree projects after feature disable: paths=$failedProjectPaths")
    }
    LOG.debug("Managed AIR worktree project close finished after feature disable: paths=$projectPaths, failedPaths=$failedProjectPaths")
  }

  private fun forgetRecentProject(path: String) {
    RecentProjectsManager.getInstance().removePath(path)
  }

  private companion object {
    private val LOG = logger<ManagedWorktreeActivationManager>()
  }

}
