/*
 * Gets the application-level AgentLaunchAccessService by suspending on the platform's asynchronous
 * service lookup instead of blocking.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

/**
 * If the application does not implement ComponentManagerEx, this cast throws.
 */
internal suspend fun lookupAgentLaunchAccessService(): AgentLaunchAccessService = (ApplicationManager.getApplication() as ComponentManagerEx)
  .getServiceAsync(AgentLaunchAccessService::class.java)
