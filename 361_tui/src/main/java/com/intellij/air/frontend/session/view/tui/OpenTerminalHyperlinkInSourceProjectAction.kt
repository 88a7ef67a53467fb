/*
 * Builds an action labelled with the source project's name. When it runs, it launches a coroutine
 * in the event's scope and asks the source project service to open the terminal hyperlink from the
 * frame project. It then maps the outcome either to silence or to a warning. Only the refused and
 * gone outcomes reach notify, which logs the hyperlink id and workspace and shows a warning
 * balloon in the frame project.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.SessionLinkSourceOpen
import com.intellij.air.shared.threads.SessionLinkTarget
import com.intellij.air.thread.view.AgentSessionSourceProjectService
import com.intellij.air.thread.view.AgentThreadViewBundle
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import kotlinx.coroutines.launch

/**
 * Opens a terminal hyperlink in its source project and warns the user when that does not succeed.
 */
public class OpenTerminalHyperlinkInSourceProjectAction(
  private val projectName: String,
  private val frame: Project,
  private val workspaceId: SessionWorkspaceId,
  private val target: SessionLinkTarget.TerminalHyperlink,
  private val sourceProjects: () -> AgentSessionSourceProjectService,
) : DumbAwareAction(AgentThreadViewBundle.message("thread.view.terminal.open.in.source.project", projectName)) {

  /**
   * Update checks for this action are dispatched on a background thread rather than the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    @Suppress("UnstableApiUsage")
    e.coroutineScope.launch {
      // The service is looked up through sourceProjects each time the action runs, not when the
      // action is constructed.
      val outcome = sourceProjects().open(frame, workspaceId, target, AgentEntryPoint.SESSION_LINK)
      val message = when (outcome) {
        // A successful open ends the coroutine without logging or notifying.
        SessionLinkSourceOpen.OPENED -> return@launch
        SessionLinkSourceOpen.PROJECT_REFUSED -> AgentThreadViewBundle.message("thread.view.terminal.open.in.source.project.refused", projectName)
        SessionLinkSourceOpen.TARGET_GONE -> AgentThreadViewBundle.message("thread.view.terminal.open.in.source.project.gone")
      }
      notify(message)
    }
  }

  private fun notify(text: String) {
    LOG.info("The terminal hyperlink ${target.hyperlinkId} of $workspaceId did not open in its source project: $text")
    NotificationGroupManager.getInstance()
      .getNotificationGroup("Air Thread View")
      .createNotification(text, NotificationType.WARNING)
      .notify(frame)
  }
}

private val LOG = logger<OpenTerminalHyperlinkInSourceProjectAction>()
