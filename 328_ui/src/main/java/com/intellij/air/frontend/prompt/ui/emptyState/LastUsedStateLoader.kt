package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.launch.AgentSessionLastUsedStateService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

/**
 * Stateless; the cast to ComponentManagerEx exposes getServiceAsync and throws ClassCastException
 * if the application is not one.
 */
internal class LastUsedStateLoader {
  @Suppress("IncorrectDispatcher")
  suspend fun load() {
    // Initializes the service without blocking; the instance itself is not used here.
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AgentSessionLastUsedStateService::class.java)
  }
}
