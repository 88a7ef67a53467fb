/*
 * Clears stored agent settings through the agent ID settings service, suspending the caller until
 * the EDT has run the call.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearAgentIdSettings() {
  withContext(Dispatchers.EDT) {
    service<AgentIdSettingsService>().clearAgentSettings()
  }
}
