package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Result of a run-to-line request.
 *
 * @property sessionId Session identifier.
 * @property outcome Paused, stopped, or timeout.
 * @property currentPosition Current position when paused and the position is known.
 * @property message Timeout or diagnostic message.
 */
@Serializable
@ApiStatus.Internal
data class RunToLineResult(
  @McpDescription(description = "Session identifier.")
  val sessionId: String,
  @McpDescription(description = "Outcome after attempting run-to-line (paused/stopped/timeout).")
  val outcome: RunToLineOutcome,
  @McpDescription(description = "Current position when outcome is paused and position is known.")
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val currentPosition: SourcePosition? = null,
  @McpDescription(description = "Additional context message (timeout or errors).")
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val message: String? = null,
)
