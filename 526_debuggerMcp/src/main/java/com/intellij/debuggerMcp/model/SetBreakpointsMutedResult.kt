/*
 * Serializable reply to a request that mutes or unmutes breakpoints, carrying the session ID the
 * request resolved to and the resulting flag.
 */
package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The flag covers the whole session, not single breakpoints.
 */
@Serializable
@ApiStatus.Internal
data class SetBreakpointsMutedResult(
  @property:McpDescription(description = "The resolved debug session ID.")
  val sessionId: String,
  @property:McpDescription(description = "Whether all breakpoints are muted for the session.")
  val breakpointsMuted: Boolean,
)
