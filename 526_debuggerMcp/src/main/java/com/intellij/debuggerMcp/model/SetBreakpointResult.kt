/*
 * Holds the outcome of one entry in a breakpoint-setting request, tied back to that entry by its
 * zero-based index. It is serialized with kotlinx.serialization, and each property carries an MCP
 * description for clients reading the result. Apart from index and success, every field is an
 * optional nullable string or breakpoint detail that is filled only when it applies.
 */
package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Index and success have no defaults, so they are always encoded. Every other property defaults to
 * null and is marked EncodeDefault NEVER, so it is left out of the output while it still equals
 * null. For example, SetBreakpointResult(0, false, error = "...") encodes only index, success and
 * error.
 */
@Serializable
@ApiStatus.Internal
data class SetBreakpointResult(
    @property:McpDescription(description = "Zero-based index of the corresponding item in the request's breakpoints array.")
    val index: Int,
    @property:McpDescription(description = "Whether the breakpoint settings were applied. Success does not validate expressions or confirm that execution reached the breakpoint.")
    val success: Boolean,
    @property:McpDescription(description = "Canonical breakpoint ID. Absent when the operation failed.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val breakpointId: String? = null,
    @property:McpDescription(description = "Previous canonical breakpoint ID when operation relocated an existing line breakpoint.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val previousBreakpointId: String? = null,
    @property:McpDescription(description = "Details of the newly added or updated breakpoint. Absent when the operation failed.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val added: BreakpointInfo? = null,
    @property:McpDescription(description = "Short excerpt of the actual source line where the breakpoint resides, truncated when needed. Present for line breakpoints only.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val lineText: String? = null,
    @property:McpDescription(description = "Additional note about the completed operation.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val message: String? = null,
    @property:McpDescription(description = "Expected validation or targeting error for this operation. Present only when success=false.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val error: String? = null,
)
