package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AgentIdentityObserver(private val controller: AgentPromptPaletteSessionController) {
  // Refreshes the generation settings presentation on the EDT whenever the agent auth identity changes.
  suspend fun observe() {
    controller.subscriptionBlockedState.agentAuthIdentity.collect {
      withContext(Dispatchers.EDT) {
        // The project can be disposed while waiting for the EDT, so check it only after switching.
        if (!controller.project.isDisposed) {
          controller.generationSettingsController.refreshPresentation()
        }
      }
    }
  }
}
