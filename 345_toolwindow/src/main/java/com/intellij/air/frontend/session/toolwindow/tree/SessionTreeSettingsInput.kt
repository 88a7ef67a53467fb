/*
 * Captures the two session tree options as a value snapshot taken from the application's
 * AgentSettings service.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.settings.AgentSettings
import com.intellij.openapi.components.service

data class SessionTreeSettingsInput(
  val showSubAgents: Boolean,
  val groupChangedFilesByDirectory: Boolean,
) {
  companion object {
    fun fromSettings(): SessionTreeSettingsInput {
      // Reads the settings once per call, so later changes to the settings are not reflected in an
      // instance that was already built.
      val agentSettings = service<AgentSettings>()
      return SessionTreeSettingsInput(
        showSubAgents = agentSettings.sessionSubAgentsEnabled,
        groupChangedFilesByDirectory = agentSettings.sessionChangedFilesGroupByDirectory,
      )
    }
  }
}
