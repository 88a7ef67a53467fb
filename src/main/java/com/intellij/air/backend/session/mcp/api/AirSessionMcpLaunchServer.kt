/*
 * Immutable value pairing an MCP endpoint with launch arguments, a token set and skill roots; each
 * of these defaults to empty, so only the endpoint is required.
 */
package com.intellij.air.backend.session.mcp.api

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirSessionMcpLaunchServer(
  val endpoint: AirSessionMcpServerEndpoint,
  val arguments: List<String> = emptyList(),
  val beforeTokens: Set<String> = emptySet(),
  val skillRoots: List<Path> = emptyList(),
)
