/*
 * Switches to the EDT so the agent session last-used state service can forget its last-used state,
 * suspending the caller until that returns.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.launch.AgentSessionLastUsedStateService
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun forgetAllAgentSessionLastUsedState() {
  withContext(Dispatchers.EDT) {
    service<AgentSessionLastUsedStateService>().forgetAllLastUsedState()
  }
}
