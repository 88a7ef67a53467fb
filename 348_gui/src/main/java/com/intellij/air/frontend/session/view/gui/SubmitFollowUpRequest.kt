/*
 * Runs a follow-up prompt submission for a thread screen. Only when the submit function returns
 * true does it apply the follow-up update on the EDT, using the history entry, text, context items
 * and request data. The screen's followUpSubmissionInProgress flag is reset once this finishes,
 * whatever the outcome.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.ui.AgentPromptHistoryEntry
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.openapi.application.EDT
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ThreadGuiThreadScreen.submitFollowUpRequest(
  submit: suspend (ThreadGuiSendPromptRequest) -> Boolean,
  requestData: ThreadGuiSendPromptRequestData,
  operation: String,
  historyEntry: AgentPromptHistoryEntry,
  submittedText: String,
  explicitContextItems: List<AgentPromptContextItem>,
) {
  try {
    // Cancellation propagates; any other failure is logged and treated as not submitted.
    val submitted = try {
      submit(buildSendPromptRequest(requestData))
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      ThreadGuiThreadScreen.LOG.warn("[${ref.threadId}] Follow-up $operation failed", t)
      false
    }
    if (submitted) {
      withContext(Dispatchers.EDT) {
        submitFollowUpEdtUpdate(historyEntry, submittedText, explicitContextItems, requestData)
      }
    }
  }
  finally {
    // Reset in finally so that a cancellation, a failing EDT update or a false result still clears
    // the flag.
    followUpSubmissionInProgress = false
  }
}
