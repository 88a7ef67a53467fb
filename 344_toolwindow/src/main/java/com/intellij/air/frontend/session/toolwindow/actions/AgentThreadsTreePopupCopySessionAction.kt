/*
 * Copies one agent session's bundle to the clipboard from the threads tree popup. actionPerformed
 * hands the work to a SessionClipboardCopy that is built once per action. That copier gets a
 * loader which fetches the bundle over RPC and writes it on the IO dispatcher, while update
 * disables rows that run on a terminal.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSessionBundleDto
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Path

/**
 * Every collaborator is a constructor parameter with a production default, so callers can
 * substitute how context is resolved, how the bundle is loaded, how the clipboard is written and
 * how failures are reported.
 */
class AgentThreadsTreePopupCopySessionAction @JvmOverloads constructor(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext? = ::defaultResolveContext,
  loadSessionBundle: suspend (Project, SessionRowId) -> AgentThreadsToolWindowSessionBundleDto? = { project, rowId ->
    service<AgentThreadsToolWindowModelRpcFrontendService>().loadSessionBundle(project, rowId)
  },
  copyToClipboard: (Path) -> Unit = ::defaultCopyToClipboard,
  notifyFailure: (Project, Throwable) -> Unit = ::defaultNotifyFailure,
) : DumbAwareAction() {
  // A null bundle short-circuits the let, so nothing is written and the loader yields null.
  private val copy = SessionClipboardCopy(
    resolveContext,
    { project, session ->
      loadSessionBundle(project, session.rowId)?.let { answer ->
        val content = bundleContent(answer, session)
        // the bundle content is written off the EDT
        withContext(Dispatchers.IO) { writeBundleContent(content, session) }
      }
    },
    copyToClipboard,
    notifyFailure,
    "session",
    AgentThreadsBundle.message("progress.copy.session"),
  )

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
  override fun update(e: AnActionEvent) {
    val context = resolveContext(e)
    updateSingleSessionCopyPresentation(e, context)
    // A missing context or no single selected row compares as false here, so the action keeps
    // whatever state the shared helper set.
    val runsOnTerminal = context?.let(::singleSessionCopyRow)?.let(::runsOnTerminal) == true
    if (runsOnTerminal) e.presentation.isEnabled = false
    // The template description is restored in the other branch so the terminal-only text does not
    // linger on rows that can be copied.
    e.presentation.description = if (runsOnTerminal) {
      AgentThreadsBundle.message("action.AgentThreads.TreePopup.CopySession.no.air.log.description")
    }
    else {
      templatePresentation.description
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    copy.perform(e)
  }
}
