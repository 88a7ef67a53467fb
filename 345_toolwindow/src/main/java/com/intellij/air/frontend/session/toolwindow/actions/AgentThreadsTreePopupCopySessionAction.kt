/*
 * Copies one Air session to the clipboard as a temporary bundle file. update passes the resolved
 * context to updateSingleSessionCopyPresentation, which decides the presentation. actionPerformed
 * resolves the context again and takes its single copy target. It then hands
 * launchSessionClipboardCopy a prepareFile step that loads the bundle bytes and writes them to a
 * temporary file. Loading, copying and failure reporting come in through constructor lambdas with
 * defaults, so they can be swapped.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

import java.nio.file.Path

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Frontend action that loads a single Air session bundle, writes it into a temporary
 * file and hands that file to the clipboard copier.
 */
class AgentThreadsTreePopupCopySessionAction(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext? = defaultCopySessionResolveContext,
  private val loadSessionBundle: suspend (SessionId) -> ByteArray? = { sessionId ->
    ApplicationManager.getApplication().service<AgentThreadsToolWindowModelRpcFrontendService>().loadSessionBundle(sessionId)
  },
  private val copyToClipboard: (Path) -> Unit = defaultCopyToClipboard,
  private val notifyFailure: (Project, Throwable) -> Unit = defaultNotifyFailure,
) : DumbAwareAction() {

  override fun update(e: AnActionEvent) {
    updateSingleSessionCopyPresentation(e, resolveContext(e))
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The context is resolved again from this event, not kept from update. A null context or a
    // missing single target ends the action with no message.
    val context = resolveContext(e) ?: return
    val sessionId = context.singleSessionCopyTarget() ?: return
    launchSessionClipboardCopy(
      event = e,
      context = context,
      target = sessionId,
      prepareFile = { targetSessionId ->
        loadSessionBundle(targetSessionId)?.let { bytes ->
          withContext(Dispatchers.IO) {
            // The file is written on Dispatchers.IO. A missing title becomes an empty string, and
            // a null bundle makes prepareFile return null without writing anything.
            createTemporarySessionBundleFile(bytes, context.sessionTarget?.title.orEmpty())
          }
        }
      },
      copyToClipboard = copyToClipboard,
      notifyFailure = notifyFailure,
      failureTitle = "Failed to copy Air session '${sessionId.providerSessionId}'",
      progressTitle = AgentThreadsBundle.message("progress.copy.session"),
    )
  }

  // BGT means update, and so resolveContext, runs off the UI thread.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
