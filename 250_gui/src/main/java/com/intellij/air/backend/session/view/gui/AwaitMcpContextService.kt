/*
 * Resolves the application-wide MCP context service by suspending on the asynchronous service
 * lookup, so callers must run inside a coroutine.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionMcpContextService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

internal suspend fun awaitMcpContextService(): AgentSessionMcpContextService {
  val app = ApplicationManager.getApplication() as ComponentManagerEx
  return app.getServiceAsync(AgentSessionMcpContextService::class.java)
}
