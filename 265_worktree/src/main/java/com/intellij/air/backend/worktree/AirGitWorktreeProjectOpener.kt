/*
 * Opens or focuses a worktree project on behalf of a host project, and returns the opened
 * project's id or null on any failure. The host must still exist and not be disposed, and the path
 * must parse, before the opener is called. After a successful open, the agent thread catalog is
 * refreshed. Failures are logged and, if the host is still alive, shown as an error notification
 * on the host; a missing host is only logged.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import com.intellij.platform.project.projectId

/**
 * Opens or focuses a managed worktree through the platform project opener.
 */
internal object AirGitWorktreeProjectOpener {
  private val LOG = logger<AirGitWorktreeProjectOpener>()
  private const val NOTIFICATION_GROUP_ID = "Air Worktree Open"

  suspend fun open(projectPath: String, hostProjectId: ProjectId): ProjectId? {
    val hostProject = hostProjectId.findProjectOrNull()?.takeUnless(Project::isDisposed)
    if (hostProject == null) {
      LOG.warn("Cannot open the AIR worktree project without its host project: projectPath=$projectPath, hostProjectId=$hostProjectId")
      return null
    }
    if (parseAirPathOrNull(projectPath) == null) {
      LOG.warn("Cannot resolve the AIR worktree project path: projectPath=$projectPath, hostProjectId=$hostProjectId")
      notifyOpenFailure(hostProject, projectPath)
      return null
    }

    return try {
      val openedProject = ManagedWorktreeProjectOpener.openOrFocus(projectPath, projectToClose = null)
      if (openedProject == null) {
        notifyOpenFailure(hostProject, projectPath)
        return null
      }
      // Runs only after a successful open; if it throws, the catch reports a failure and returns
      // null even though the project did open.
      ApplicationManager.getApplication().serviceAsync<AgentThreadRefreshService>().refreshCatalogAndLoadNewlyOpened()
      openedProject.projectId()
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown first, so they are neither
      // logged nor reported as an open failure.
      rethrowControlFlowException(error)
      LOG.warn("Cannot open the AIR worktree project: projectPath=$projectPath, hostProjectId=$hostProjectId", error)
      notifyOpenFailure(hostProject, projectPath)
      null
    }
  }

  private fun notifyOpenFailure(project: Project, projectPath: String) {
    // The host can be disposed while the suspending open runs, so no notification is shown in that
    // case.
    if (project.isDisposed) {
      return
    }

    NotificationGroupManager.getInstance()
      .getNotificationGroup(NOTIFICATION_GROUP_ID)
      .createNotification(
        AirWorktreeBackendBundle.message("worktree.open.failure.notification.title"),
        AirWorktreeBackendBundle.message("worktree.open.failure.notification.message", projectPath),
        NotificationType.ERROR,
      )
      .notify(project)
  }
}
