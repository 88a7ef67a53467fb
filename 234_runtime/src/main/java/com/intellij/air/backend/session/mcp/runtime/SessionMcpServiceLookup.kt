/*
 * Gets the application-level SessionMcpService through the platform's asynchronous lookup,
 * suspending the caller instead of blocking a thread.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.SessionMcpService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

internal suspend fun lookupSessionMcpService(): SessionMcpService = (ApplicationManager.getApplication() as ComponentManagerEx)
  .getServiceAsync(SessionMcpService::class.java)
