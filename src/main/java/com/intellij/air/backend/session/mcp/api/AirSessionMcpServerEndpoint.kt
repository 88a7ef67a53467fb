/*
 * Name, URL and headers a client needs to reach a session MCP server.
 */
package com.intellij.air.backend.session.mcp.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirSessionMcpServerEndpoint(
  @JvmField val name: String,
  @JvmField val url: String,
  @JvmField val headers: Map<String, String>,
)
