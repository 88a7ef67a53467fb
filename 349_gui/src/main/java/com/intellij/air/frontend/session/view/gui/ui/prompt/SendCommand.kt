/*
 * Sends a fixed command as a prompt once the session is ready, logging refusal, non-readiness or
 * failure. Whatever the outcome, the preparation attempt is finished, then the submission state is
 * finished on the EDT.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.shared.core.concurrency.withEdtWhileActive
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import java.util.UUID
import kotlinx.coroutines.Dispatchers

  private suspend fun ThreadGuiPromptSubmissionService.sendCommand(command: String, preparationAttempt: Long) {
    try {
      val request = ThreadGuiSendPromptRequest(
        promptText = command,
        clientRequestId = UUID.randomUUID().toString(),
      )
      // true means sent, false means refused, and null means the session never became ready.
      when (sendWhenReady(preparationAttempt) { request }) {
        true -> Unit
        false -> LOG.warn("[${ref.localSessionId}] the session refused $command")
        null -> LOG.warn("[${ref.localSessionId}] the session did not become ready for $command, so it was not sent")
      }
    }
    catch (failure: Throwable) {
      // Control-flow exceptions are rethrown rather than logged as ordinary failures.
      rethrowControlFlowException(failure)
      LOG.warn("[${ref.localSessionId}] Thread GUI send of $command failed", failure)
    }
    finally {
      sendPreparation.finish(preparationAttempt)
      scope.withEdtWhileActive(Dispatchers.EDT) {
        submissionState.finish()
      }
    }
  }
