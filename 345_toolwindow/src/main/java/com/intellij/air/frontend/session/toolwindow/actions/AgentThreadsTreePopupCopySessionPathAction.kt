/*
 * Copies the path of a session's events file to the clipboard. update leaves visibility and
 * enablement to updateSingleSessionCopyPresentation. actionPerformed resolves one session id and
 * passes the loader, the clipboard writer, the failure notifier and a log message to
 * launchSessionClipboardCopy. All collaborators are constructor lambdas with IDE defaults: the
 * loader asks the frontend RPC service, and the notifier shows a notification.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import java.awt.datatransfer.StringSelection

internal class AgentThreadsTreePopupCopySessionPathAction(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext? = { event ->
    resolveAgentThreadsTreePopupActionContext(event)
  },
  private val loadSessionFilePath: suspend (SessionId) -> String? = { sessionId ->
    service<AgentThreadsToolWindowModelRpcFrontendService>().loadSessionEventsFilePath(sessionId)
  },
  private val copyToClipboard: (String) -> Unit = { path ->
    CopyPasteManager.getInstance().setContents(StringSelection(path))
  },
  private val notifyFailure: (Project, Throwable) -> Unit = { project, throwable ->
    AirToolWindowMessages.Session.Actions.showCopyPathFailedNotification(
      project = project,
      details = throwable.message,
    )
  },
) : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    updateSingleSessionCopyPresentation(
      e = e,
      context = resolveContext(e),
    )
  }

  override fun actionPerformed(e: AnActionEvent) {
    val context = resolveContext(e) ?: return
    // Without a context or a single-session target the action returns and shows nothing.
    val sessionId = context.singleSessionCopyTarget() ?: return
    launchSessionClipboardCopy(
      e = e,
      context = context,
      sessionId = sessionId,
      loadSessionFilePath = loadSessionFilePath,
      copyToClipboard = copyToClipboard,
      notifyFailure = notifyFailure,
      failureLogMessage = "Failed to copy Air session path '${sessionId.providerSessionId}'",
    )
  }
}
