/*
 * Serializable reply to a batch breakpoint request, pairing the outcome of each requested
 * breakpoint with the project's breakpoint count afterward.
 */
package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The total counts every project breakpoint, so it can differ from the number of results.
 */
@Serializable
@ApiStatus.Internal
data class SetBreakpointsResult(
  @property:McpDescription(description = "Per-breakpoint results in the same order as the request's breakpoints array.")
  val results: List<SetBreakpointResult>,
  @property:McpDescription(description = "Current total number of project breakpoints after all operations.")
  val totalBreakpoints: Int,
)
