/*
 * Describes the outcome of one entry in a breakpoint-removal request as a serializable data
 * record, matched back to the request by its zero-based index.
 */
package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Because the three nullable fields are marked to never encode their null default, they are
 * omitted when unset, so every encoded result always carries only index, success, removed and
 * removedCount.
 */
@Serializable
@ApiStatus.Internal
data class RemoveBreakpointResult(
    @McpDescription("Zero-based index of the corresponding item in the request's breakpoints array.")
    val index: Int,
    @McpDescription("Whether this breakpoint removal operation succeeded.")
    val success: Boolean,
    @McpDescription("Whether at least one breakpoint was removed.")
    val removed: Boolean,
    @McpDescription("Number of breakpoints removed by this operation.")
    val removedCount: Int,
    @McpDescription("Breakpoint ID when the operation targeted one ID.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val breakpointId: String? = null,
    @McpDescription("Additional note about the completed operation.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val message: String? = null,
    @McpDescription("Expected validation or targeting error. Present only when success=false.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val error: String? = null
)
