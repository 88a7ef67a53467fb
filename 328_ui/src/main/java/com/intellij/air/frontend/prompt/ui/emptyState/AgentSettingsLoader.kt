package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.settings.AgentSettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

/**
 * Stateless; the ComponentManagerEx cast throws ClassCastException if the application does not
 * implement it.
 */
internal class AgentSettingsLoader {
  @Suppress("IncorrectDispatcher")
  suspend fun load() {
    // Initializes the settings service without blocking; the instance itself is not used here.
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AgentSettings::class.java)
  }
}
