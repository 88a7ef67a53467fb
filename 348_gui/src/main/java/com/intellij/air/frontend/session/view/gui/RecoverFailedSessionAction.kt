/*
 * Retries a failed session by sending its original request, recomputing automatic context only
 * when the request carries none. If the retry is refused or anything throws, it falls back by
 * recovering the failed session on the UI thread with the failure key. Errors from building the
 * request or from retrySessionFailure are logged and count as not recovered.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.prompt.models.toAgentPromptContextItem
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.toThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailure
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.UI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Retries a typed session failure with the current context and falls back on the UI thread if the retry is not accepted.
 */
private class RecoverFailedSessionAction(
  private val request: ThreadGuiSendPromptRequest,
  private val screen: ThreadGuiThreadScreen,
  private val retryDataContext: DataContext,
  private val failure: ThreadGuiSessionFailure,
  private val failureKey: Pair<String, Long>,
) {
  suspend fun run() {
    val recovered = runCatching {
      // Context items already on the request are reused as they are; only an empty list leads to
      // recomputing automatic items.
      val requestWithCurrentContext = if (request.contextItems.isNotEmpty()) {
        request
      }
      else {
        val keptAttachments = request.explicitContextItems.map { it.toAgentPromptContextItem() }
        val automaticItems = screen.contextModel.automaticContextItemsForSend(retryDataContext, keptAttachments)
        request.copy(
          contextItems = automaticItems.map { it.toThreadGuiPromptContextItem(screen.project.basePath) },
        )
      }
      // The failure id and revision pick the failure to retry, and the result's accepted flag
      // decides whether the UI fallback runs.
      screen.retrySessionFailure(failure.id, failure.revision, requestWithCurrentContext).accepted
    }.onFailure { error ->
      ThreadGuiThreadScreen.LOG.warn("[" + screen.ref.threadId + "] typed session failure recovery failed", error)
    }.getOrDefault(false)
    if (!recovered) {
      withContext(Dispatchers.UI) {
        screen.recoverFailedSessionUi(failureKey)
      }
    }
  }
}
