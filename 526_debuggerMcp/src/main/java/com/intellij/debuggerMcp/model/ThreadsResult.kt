/*
 * Serializable result holding one page of thread descriptions from a suspended debug session, plus
 * the requested offset and limit and the total thread count, so a caller can tell whether more
 * pages remain.
 */
package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class ThreadsResult(
    @property:McpDescription(description = "Threads available in the suspended debug session (paginated).")
    val threads: List<ThreadInfo>,
    @property:McpDescription(description = "Requested page offset.")
    val offset: Int,
    @property:McpDescription(description = "Requested page limit.")
    val limit: Int,
    @property:McpDescription(description = "Total known thread count.")
    val totalCount: Int,
)
