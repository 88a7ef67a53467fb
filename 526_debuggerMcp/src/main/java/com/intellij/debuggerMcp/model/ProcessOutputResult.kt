/*
 * Carries one read of a debug session's captured output as a serializable result. It pairs the
 * requested line window with the window still retained, so a caller can page forward by passing
 * endLine as the next startLine. Comparing against availableStartLine shows whether earlier lines
 * are no longer held.
 */
package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Because exitCode is marked EncodeDefault NEVER, leaving it at its null default omits the field
 * from the serialized result instead of writing null.
 */
@Serializable
@ApiStatus.Internal
data class ProcessOutputResult(
  @McpDescription(description = "Session identifier whose process output was read.")
  val sessionId: String,
  @McpDescription(description = "Captured stdout and stderr in the requested line range.")
  val output: String,
  @McpDescription(description = "Zero-based index of the first requested line.")
  val startLine: Int,
  @McpDescription(description = "Zero-based exclusive end of the returned complete-line range. Pass this as startLine to read the next range.")
  val endLine: Int,
  @McpDescription(description = "Index of the earliest line currently retained in the process output.")
  val availableStartLine: Int,
  @McpDescription(description = "Exclusive end of the line range currently retained in the process output.")
  val availableEndLine: Int,
  @McpDescription(description = "Whether the debug process is still running.")
  val isRunning: Boolean,
  @McpDescription(description = "Process exit code when termination has been observed.")
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val exitCode: Int? = null,
)
