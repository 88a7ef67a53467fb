/*
 * Carries one debugger session's status as a serializable record; each property's McpDescription
 * text describes that field to MCP clients, and sessionId is the value later debugger calls take.
 */
package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Optional fields with EncodeDefault NEVER are left out of the encoded output whenever they still
 * hold their default. For example, a running, unmuted session with no position or exit code
 * encodes only sessionId, name and state, since breakpointsMuted false is omitted too.
 */
@Serializable
@ApiStatus.Internal
data class SessionStatusInfo(
  @property:McpDescription(description = "Stable session identifier to use as `sessionId` in debugger calls.")
  val sessionId: String,
  @property:McpDescription(description = "Session display name.")
  val name: String,
  @property:McpDescription(description = "Current session state.")
  val state: SessionState,
  @property:McpDescription(description = "Associated run configuration name when available.")
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val runConfigurationName: String? = null,
  @property:McpDescription(description = "Whether breakpoints are globally muted for this debugger session.")
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val breakpointsMuted: Boolean = false,
  @property:McpDescription(description = "Current source position for paused sessions, if available.")
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val currentPosition: SourcePosition? = null,
  @property:McpDescription(description = "Process exit code when termination has been observed.")
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val exitCode: Int? = null,
)
