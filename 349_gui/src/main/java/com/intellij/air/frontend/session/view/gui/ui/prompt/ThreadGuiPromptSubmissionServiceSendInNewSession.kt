/*
 * Hands the draft text, or its display text when present, to the idle-session handoff and tracks
 * in a local flag whether a new session actually launched. The flag then decides, in a finally
 * step on the EDT, whether history is recorded and the composer is cleared. submissionState.finish
 * is called on that step whatever the outcome.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptHistoryEntry
import com.intellij.air.frontend.session.view.gui.ui.prompt.idle.ThreadGuiLargeIdleSessionHandoffService
import com.intellij.air.shared.core.concurrency.withEdtWhileActive
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT

import kotlinx.coroutines.Dispatchers

/**
 * Sends the draft in a new session, then on the EDT records history and clears the composer if the session started.
 */
internal suspend fun ThreadGuiPromptSubmissionService.runSendInNewSession(
  handoff: ThreadGuiLargeIdleSessionHandoffService,
  requestData: ThreadGuiPromptSubmissionService.RequestData,
  historyEntry: AgentPromptHistoryEntry?,
  keepsComposer: Boolean,
  submitted: ThreadGuiSubmittedPromptText,
  explicitContextItems: List<AgentPromptContextItem>,
) {
  // Starts false, so a thrown exception leaves the draft and history untouched, just as a false
  // return does.
  var launched = false
  try {
    launched = handoff.sendInNewSession(requestData.displayText ?: requestData.text)
    if (!launched) LOG.info("[${ref.localSessionId}] the new session with the draft did not start, so the composer keeps the draft")
  }
  catch (t: Throwable) {
    // Control-flow exceptions such as coroutine cancellation are rethrown here instead of being
    // logged as a failed launch.
    rethrowControlFlowException(t)
    LOG.warn("[${ref.localSessionId}] the new session with the draft failed: textLength=${requestData.text.length}", t)
  }
  finally {
    // The finally block reaches this step after a launch, a false result or a caught failure.
    withEdtWhileActive(scope, Dispatchers.EDT) {
      if (launched) {
        historyEntry?.let { promptHistory.record(it) }
        // With keepsComposer set, a launched draft is still recorded in history but its text and
        // explicit context items stay in the composer.
        if (!keepsComposer) {
          clearSubmittedInput(submitted)
          contextModel.consumeExplicitItemsAfterSend(explicitContextItems, requestData.contextTarget)
        }
      }
      submissionState.finish()
    }
  }
}
