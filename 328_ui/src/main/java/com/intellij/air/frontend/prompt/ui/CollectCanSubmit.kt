/*
 * Re-renders the send control on the UI dispatcher whenever the session's canSubmit flow emits,
 * suspending until collection ends.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.application.UI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AgentPromptPaletteSessionController.collectCanSubmit() {
  sessionModel.submissionState.canSubmit.collect {
    withContext(Dispatchers.UI) {
      renderSendControl()
    }
  }
}
