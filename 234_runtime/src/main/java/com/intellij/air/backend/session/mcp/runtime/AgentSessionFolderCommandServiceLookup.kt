/*
 * Suspends until the application-level AgentSessionFolderCommandService is available, using the
 * platform's asynchronous service lookup rather than a blocking get.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.AgentSessionFolderCommandService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

/**
 * Callers must run inside a coroutine.
 */
internal suspend fun lookupAgentSessionFolderCommandService(): AgentSessionFolderCommandService = (ApplicationManager.getApplication() as ComponentManagerEx)
  .getServiceAsync(AgentSessionFolderCommandService::class.java)
