/*
 * Gives package code the concrete implementation of the project's agent session tool-window
 * service, and creates ids for new windows. The accessors differ only in how they get it: a
 * blocking lookup, a suspending lookup, or an instance only if one already exists.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import java.util.UUID

private val LOG: Logger = logger<AgentSessionToolWindowServiceImpl>()

internal const val AGENT_SESSION_TOOL_WINDOW_ID_PREFIX: String = "air.session."

internal const val AGENT_SESSION_TOOL_WINDOW_REMOVE_ACTION_ID: String = "AgentThreads.SessionToolWindow.Remove"

/**
 * The plain cast throws if the registered service is another implementation, while the IfCreated
 * variant yields null instead.
 */
internal fun Project.agentSessionToolWindowServiceImpl(): AgentSessionToolWindowServiceImpl =
  service<AgentSessionToolWindowService>() as AgentSessionToolWindowServiceImpl

internal suspend fun Project.agentSessionToolWindowServiceImplAsync(): AgentSessionToolWindowServiceImpl {
  return serviceAsync<AgentSessionToolWindowService>() as AgentSessionToolWindowServiceImpl
}

internal fun Project.agentSessionToolWindowServiceImplIfCreated(): AgentSessionToolWindowServiceImpl? =
  getServiceIfCreated(AgentSessionToolWindowService::class.java) as? AgentSessionToolWindowServiceImpl

private fun newWindowId(): String {
  // With the dashes removed, an id is the prefix followed by 32 hex characters.
  val uuid = UUID.randomUUID().toString().replace("-", "")
  return "$AGENT_SESSION_TOOL_WINDOW_ID_PREFIX$uuid"
}
