package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Result of removing breakpoints.
 *
 * @property results Per-breakpoint outcomes in request order.
 * @property totalBreakpoints Breakpoint count after all operations.
 */
@Serializable
@ApiStatus.Internal
data class RemoveBreakpointsResult(
  @McpDescription(description = "Per-breakpoint results in the same order as the request's breakpoints array.")
  val results: List<RemoveBreakpointResult>,
  @McpDescription(description = "Current total number of breakpoints after all operations.")
  val totalBreakpoints: Int,
)
