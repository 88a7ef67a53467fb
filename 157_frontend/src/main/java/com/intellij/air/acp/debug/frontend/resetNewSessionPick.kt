/*
 * Stores null as the new-session pick in the pick state service, doing the write on the EDT while
 * the caller suspends until it completes.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.launch.preset.AgentSessionPickStateService
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resetNewSessionPick() {
  withContext(Dispatchers.EDT) {
    service<AgentSessionPickStateService>().setNewSessionPick(null)
  }
}
