/*
 * Opens a new agent session draft that attaches a summary of the changed files for a workspace
 * scope. openDraft resolves the project directory and the quick-start profile, and shows a warning
 * notification when no profile is set. Otherwise it hands the launcher a composer state holding
 * the localized draft text and the scope.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.launch.agentSessionPickerState
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.ui.AgentNewSessionLauncher
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresEdt

@Service(Service.Level.PROJECT)
internal class AgentChangedFilesSummaryService(
  private val project: Project,
  private val launcher: AgentNewSessionLauncher,
) {
  constructor(project: Project) : this(
    project = project,
    launcher = service<AgentNewSessionLauncher>(),
  )

  /**
   * Must run on the EDT; the annotation only documents this and generates no runtime assertion.
   */
  @RequiresEdt(generateAssertion = false)
  fun openDraft(scope: AgentChangedFilesReportScope, sourceLabel: String) {
    val workspacePath = scope.workspaceId.toLegacyBackendPathString()
    // A null or blank projectDirectory ends the call before the profile lookup, with no
    // notification.
    val projectDirectory = scope.projectDirectory?.takeIf { it.isNotBlank() } ?: return
    val profile = agentSessionPickerState(project).quickStartProfile
    if (profile == null) {
      NotificationGroupManager.getInstance()
        .getNotificationGroup("Air Session Activity")
        .createNotification(
          AgentThreadsBundle.message("toolwindow.thread.changes.summary.no.agent"),
          NotificationType.WARNING,
        )
        .notify(project)
      return
    }

    // A blank label falls back to the last path segment, e.g. "/work/repo" gives "repo"; a path
    // without '/' is used whole.
    val sourceName = sourceLabel.ifBlank { workspacePath.substringAfterLast('/') }
    launcher.launch(
      workspaceId = scope.workspaceId,
      projectDirectory = projectDirectory,
      profile = profile,
      project = project,
      entryPoint = AgentEntryPoint.TREE_ROW,
      composerState = AgentNewSessionComposerState(
        initialAttachmentText = AgentThreadsBundle.message(
          "toolwindow.thread.changes.summary.draft",
          sourceName,
        ),
        initialAttachmentPresentation = scope,
      ),
    )
  }
}
