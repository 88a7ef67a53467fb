/*
 * Copies a value loaded for a single selected session row to the clipboard from a tree popup
 * action. update hands presentation to a shared helper. perform resolves the context and row, then
 * loads the value on Dispatchers.Default, optionally under cancellable background progress, and
 * copies it on the EDT inside a write-intent read action. Failures other than control-flow
 * exceptions are logged and passed to notifyFailure on the EDT.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.WriteIntentReadAction
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SessionClipboardCopy<T : Any>(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?,
  private val loadClipboardValue: suspend (Project, SessionSummary) -> T?,
  private val copyToClipboard: (T) -> Unit,
  private val notifyFailure: (Project, Throwable) -> Unit,
  private val copiedValueName: String,
  private val progressTitle: String? = null,
) {
  fun update(e: AnActionEvent) {
    updateSingleSessionCopyPresentation(e, resolveContext(e))
  }

  fun perform(e: AnActionEvent) {
    val context = resolveContext(e) ?: return
    // With no context or no single row, perform returns without launching anything.
    val session = singleSessionCopyRow(context) ?: return
    e.coroutineScope.launch(Dispatchers.Default) {
      try {
        if (progressTitle == null) {
          copy(context.project, session)
        } else {
          withBackgroundProgress(context.project, progressTitle, true) {
            copy(context.project, session)
          }
        }
      } catch (t: Throwable) {
        // Cancellation propagates here instead of being reported as a copy failure.
        rethrowControlFlowException(t)
        LOG.warn("Failed to copy Air $copiedValueName '${session.id.providerSessionId}'", t)
        withContext(Dispatchers.EDT) {
          notifyFailure(context.project, t)
        }
      }
    }
  }

  private suspend fun copy(project: Project, session: SessionSummary) {
    // A null value becomes an exception with a localized message, which is handled by the catch in
    // perform.
    val value = loadClipboardValue(project, session) ?: error(AgentThreadsBundle.message("error.copy.session.row.unavailable", session.title))
    withContext(Dispatchers.EDT) {
      WriteIntentReadAction.run {
        copyToClipboard(value)
      }
    }
  }
}
