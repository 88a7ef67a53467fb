/*
 * Opens a new agent session draft that asks for a summary of a workspace's changed files. The
 * project directory and the quick-start profile are read first, and the launcher runs only when
 * both are present.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.launch.AgentNewSessionLauncher
import com.intellij.air.frontend.launch.agentSessionPickerState
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt

/**
 * Project-level service. The secondary constructor gets the launcher from the application service
 * container, and the primary constructor lets a different launcher be passed in.
 */
@Service(Service.Level.PROJECT)
internal class AgentChangedFilesSummaryService(
  private val project: Project,
  private val launcher: AgentNewSessionLauncher,
) {
  constructor(project: Project) : this(project, service<AgentNewSessionLauncher>())

  @RequiresEdt
  fun openDraft(scope: AgentChangedFilesReportScope, sourceLabel: String) {
    // A soft check: a call off the event dispatch thread is reported, but the method still runs.
    ThreadingAssertions.softAssertEventDispatchThread()
    val workspacePath = scope.workspaceId.toLegacyBackendPathString()
    // The session's own project directory wins over the scope's. If neither gives a non-blank
    // value, the method returns without any notification.
    val projectDirectory = (scope.session?.localSessionIdentity?.projectDirectory ?: scope.projectDirectory)
      ?.takeIf { it.isNotBlank() } ?: return
    val profile = project.agentSessionPickerState().quickStartProfile
    // With no quick-start profile there is no agent to launch, so the user gets a warning and
    // nothing is launched.
    if (profile == null) {
      NotificationGroupManager.getInstance().getNotificationGroup("Air Session Activity")
        .createNotification(AgentThreadsBundle.message("toolwindow.thread.changes.summary.no.agent"), NotificationType.WARNING)
        .notify(project)
      return
    }

    // A blank label falls back to the last path segment, so "/work/repo" gives "repo".
    val workspaceLabel = sourceLabel.ifBlank { workspacePath.substringAfterLast('/') }
    // The composer starts out with the draft summary request and carries the scope along with it.
    launcher.launch(
      scope.workspaceId,
      projectDirectory,
      profile,
      project,
      AgentEntryPoint.TREE_ROW,
      AgentNewSessionComposerState(AgentThreadsBundle.message("toolwindow.thread.changes.summary.draft", workspaceLabel), scope),
    )
  }
}
