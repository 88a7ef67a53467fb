package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Request to remove an MCP-managed line breakpoint.
 *
 * Use one request item with [breakpointId] to remove a breakpoint returned by a set or list tool.
 * Or use that one item without [breakpointId], with both [filePath] and [line], to remove a breakpoint
 * by file and line.
 * Use one item with [owner] only to remove all breakpoints for that owner.
 */
@ApiStatus.Internal
@Serializable
data class RemoveBreakpointRequest(
  @McpDescription(
    description = "Canonical breakpoint ID returned by a set or list tool. Provide this for ID mode; omit it for location or owner mode.",
  )
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val breakpointId: String? = null,
  @McpDescription(
    description = "Path to the file. Supports project-relative paths, paths with '..', absolute paths, archive entries like '/path/lib.jar!/pkg/Foo.class', and URLs such as 'file://', 'jar://', and 'jrt://'. Any path returned from the other tools can be passed as is (e.g. paths from 'search_*' tools). Provide it with `line` for location mode.",
  )
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val filePath: String? = null,
  @McpDescription(
    description = "1-based line number. Provide it with `filePath` for location mode.",
  )
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val line: Int? = null,
  @McpDescription(
    description = "Breakpoint owner filter. An item with only `owner` removes all breakpoints for that owner. Default: agent.",
  )
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val owner: BreakpointOwner = BreakpointOwner.AGENT,
)
