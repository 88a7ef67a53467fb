/*
 * Exposes openTargetSessionMcpHttp as a suspend function value that takes a scope, a string, a
 * runtime request and options, and returns an MCP endpoint.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.mcp.api.AirSessionMcpOptions
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import kotlinx.coroutines.CoroutineScope

internal val openTargetSessionMcpHttpRef: suspend (CoroutineScope, String, AirSessionMcpRuntimeRequest, AirSessionMcpOptions) -> AirSessionMcpServerEndpoint =
  ::openTargetSessionMcpHttp
