/*
 * Clears the held agent session picks on the EDT by looking up the application-level pick state
 * service, failing loudly when that service is absent.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.launch.preset.AgentSessionPickStateService
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears the picks held by [AgentSessionPickStateService], switching to the EDT for the call.
 */
internal suspend fun clearAgentSessionPicks() {
  withContext(Dispatchers.EDT) {
    val serviceClass = AgentSessionPickStateService::class.java
    // If the lookup returns null, a RuntimeException naming the class, its classloader and the
    // current client id is thrown, so callers see the failure instead of a silent no-op.
    val service = ApplicationManager.getApplication().getService(serviceClass)
                  ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")
    service.clearPicks()
  }
}
