/*
 * Carries the outcome of a debugger session control action as one kotlinx-serializable value: the
 * session state it left behind, plus optional position, frame snapshot, mute flag, message, exit
 * code and drained breakpoint-error and tracepoint-output event lists. The McpDescription
 * annotations attach a human-readable explanation to each property.
 */
package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Each property except status is marked EncodeDefault NEVER, so it is left out of the encoded
 * output whenever it still holds its default. For example, ControlResult(status) encodes only
 * status. Setting breakpointsMuted = true adds that field, while false is omitted like the null
 * fields. Readers must therefore treat a missing field as null, or as false for breakpointsMuted.
 */
@ApiStatus.Internal
@Serializable
data class ControlResult(
    @property:McpDescription(description = "Session state after the control action.")
    val status: SessionState,
    @property:McpDescription(description = "Stable debugger session identifier.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val sessionId: String? = null,
    @property:McpDescription(description = "Current source position when the session is paused (if available).")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val newPosition: SourcePosition? = null,
    @property:McpDescription(
        description = "Snapshot of current frame values when the session is paused, using the same text format as `xdebug_get_frame_values` with `depth=0`."
    )
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val frameValues: String? = null,
    @property:McpDescription(description = "Whether breakpoints are globally muted for this debugger session.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val breakpointsMuted: Boolean = false,
    @property:McpDescription(description = "Additional context message for timeout/already-paused/already-stopped situations.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val message: String? = null,
    @property:McpDescription(description = "Process exit code when termination has been observed.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val exitCode: Int? = null,
    @property:McpDescription(
        description = "Latest drained breakpoint error events. " +
                "Returned for any control_session action. " +
                "Indicates errors in breakpoints configuration like invalid conditional/log expressions. " +
                "Currently populated only by JVM-based debuggers (Java, Kotlin, etc.)."
    )
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val breakpointErrorsTail: List<DebuggerEventEntry>? = null,
    @property:McpDescription(
        description = "Latest drained tracepoint output events. " +
                "Returned only for DRAIN_EVENTS action. " +
                "Currently populated only by JVM-based debuggers (Java, Kotlin, etc.)."
    )
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val tracepointOutputsTail: List<DebuggerEventEntry>? = null,
)
