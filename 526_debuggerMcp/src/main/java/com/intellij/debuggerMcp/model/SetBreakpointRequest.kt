/*
 * Holds the arguments of a tool call that creates or updates one debugger breakpoint, as a
 * serializable data class whose property descriptions are shown to MCP clients. The descriptions
 * define two modes: ID mode names an existing breakpoint by `breakpointId`, and location mode
 * gives `filePath` plus `line`. Nothing in this class checks which mode is used or whether the
 * required fields are present, so whatever code reads the request has to do that.
 */
package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Each property has a default, so decoding fills in any missing field, for example `enabled`
 * becomes true and `suspendPolicy` becomes ALL. `EncodeDefault.Mode.NEVER` leaves out any property
 * that still equals its default when the request is encoded, so `SetBreakpointRequest(breakpointId
 * = "b1")` encodes as just `{"breakpointId":"b1"}`.
 */
@Serializable
@ApiStatus.Internal
data class SetBreakpointRequest(
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  @property:McpDescription(description = "Canonical breakpoint ID returned by `xdebug_set_breakpoints` or `xdebug_list_breakpoints`. Provide this for ID mode; omit it for location mode.")
  val breakpointId: String? = null,
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  @property:McpDescription(description = "Path to the file. Supports project-relative paths, paths with '..', absolute paths, archive entries like '/path/lib.jar!/pkg/Foo.class', and URLs such as 'file://', 'jar://', and 'jrt://'. Any path returned from the other tools can be passed as is (e.g. paths from 'search_*' tools). Required with `line` in location mode; optional in ID mode to relocate a line breakpoint.")
  val filePath: String? = null,
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  @property:McpDescription(description = "1-based line number. Required with `filePath` in location mode; optional in ID mode to relocate a line breakpoint.")
  val line: Int? = null,
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  @property:McpDescription(description = "Condition expression; the breakpoint triggers only when it evaluates to true. Null clears an existing condition.")
  val condition: String? = null,
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  @property:McpDescription(description = "Expression that the debugger evaluates and logs when the breakpoint triggers. Null clears an existing expression.")
  val logExpression: String? = null,
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  @property:McpDescription(description = "Whether to log the breakpoint source position when hit. Default: false.")
  val isLogMessage: Boolean = false,
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  @property:McpDescription(description = "Whether to log the current stack trace when hit. Default: false.")
  val isLogStack: Boolean = false,
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  @property:McpDescription(description = "Whether this is a temporary breakpoint removed after its first hit. Default: false.")
  val temporary: Boolean = false,
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  @property:McpDescription(description = "Suspend policy: ALL suspends all threads, THREAD suspends only the thread that hits the breakpoint, and NONE suspends no threads. Default: ALL.")
  val suspendPolicy: BreakpointSuspendPolicy = BreakpointSuspendPolicy.ALL,
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  @property:McpDescription(description = "Whether the breakpoint is enabled. Default: true.")
  val enabled: Boolean = true,
)
