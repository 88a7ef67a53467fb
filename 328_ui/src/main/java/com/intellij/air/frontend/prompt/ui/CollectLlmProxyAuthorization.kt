/*
 * Joins the proxy authorization presentation with the AI recovery state, then renders both and
 * refreshes send availability on the UI dispatcher.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.application.UI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

internal suspend fun AgentPromptPaletteSessionController.collectLlmProxyAuthorization() {
  // Combine waits until each flow has emitted once, and collectLatest cancels an unfinished render
  // when a newer pair arrives.
  combine(
    llmProxyAuthorizationViewModel.presentation,
    preferencesHost.aiSource.jetBrainsAiRecoveryState,
  ) { presentation, recovery ->
    presentation to recovery
  }.collectLatest { (presentation, recovery) ->
    withContext(Dispatchers.UI) {
      renderLlmProxyAuthorization(presentation, recovery)
      updateSendAvailability()
    }
  }
}
