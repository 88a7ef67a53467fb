/*
 * Builds log text for a session's private MCP server: a prefix naming the agent and thread, and a
 * decision line that adds which option groups are switched on.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.mcp.api.AirSessionMcpOptions
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(AirSessionMcpRuntimeServiceImpl::class.java)

/**
 * The decision line reuses this prefix, so both messages name a session the same way.
 */
internal fun sessionMcpLogPrefix(request: AirSessionMcpRuntimeRequest): String =
  "Private session MCP server for ${request.agentId.value}:${request.threadId}"

internal fun describeSessionMcpDecision(
  request: AirSessionMcpRuntimeRequest,
  options: AirSessionMcpOptions,
): String {
  val prefix = sessionMcpLogPrefix(request)
  return "$prefix: folder=${options.includeSessionFolders} ui=${options.includeUi} " +
    "automations=${options.includeAutomations}"
}
