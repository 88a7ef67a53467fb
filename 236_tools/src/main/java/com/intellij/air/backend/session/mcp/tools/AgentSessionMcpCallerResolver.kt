/*
 * Works out which agent made the current MCP call. The call's access token is authenticated into
 * agent and thread ids, and that access is resolved into a workspace and project directory. Both
 * are combined into an AgentSessionMcpCaller.
 */
package com.intellij.air.backend.session.mcp.tools

import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.AgentSessionMcpCaller
import com.intellij.air.backend.session.api.AgentSessionMcpContextService
import com.intellij.air.backend.session.mcp.api.airMcpFail
import com.intellij.air.backend.session.mcp.api.airSessionMcpCall
import com.intellij.openapi.components.serviceAsync

/**
 * Each dependency is a suspend lambda that defaults to the application service or the current
 * call, so other providers can be passed in.
 */
internal class AgentSessionMcpCallerResolver(
  private val accessServiceProvider: suspend () -> AgentLaunchAccessService = {
    serviceAsync<AgentLaunchAccessService>()
  },
  private val contextServiceProvider: suspend () -> AgentSessionMcpContextService = {
    serviceAsync<AgentSessionMcpContextService>()
  },
  private val callerTokenProvider: suspend () -> String = {
    airSessionMcpCall().accessToken
  },
) {
  suspend fun resolve(): AgentSessionMcpCaller {
    val service = accessServiceProvider()
    // A null result from either lookup aborts through airMcpFail; the context lookup runs only
    // after authentication succeeds.
    val access = service.authenticate(callerTokenProvider()) ?: airMcpFail(AirSessionMcpBundle.message("caller.invalid.token"))
    val context = contextServiceProvider().resolve(access) ?: airMcpFail(AirSessionMcpBundle.message("caller.missing.project"))
    return AgentSessionMcpCaller(
      agentId = access.agentId,
      threadId = access.threadId,
      workspaceId = context.workspaceId,
      rootPath = context.projectDirectory,
    )
  }
}
