package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Result of attaching to a local process by PID.
 */
@Serializable
@ApiStatus.Internal
data class AttachToProcessResult(
    @property:McpDescription("Attach outcome.") val outcome: AttachToProcessOutcome,
    @property:McpDescription("Process identifier on the local machine.") val pid: Int,
    @property:McpDescription("Process executable display name.") val executable: String,
    @property:McpDescription("Human-readable names of all debuggers available for this process.") val availableDebuggers: List<String>,
    @property:McpDescription("Human-readable name of the selected debugger. Present when outcome is `attached`.")
    @EncodeDefault(EncodeDefault.Mode.NEVER) val debuggerName: String? = null,
    @property:McpDescription("Session identifier to use as `sessionId` in subsequent debugger calls.")
    @EncodeDefault(EncodeDefault.Mode.NEVER) val sessionId: String? = null,
    @property:McpDescription("Human-readable session name.")
    @EncodeDefault(EncodeDefault.Mode.NEVER) val name: String? = null,
    @property:McpDescription("Current session state.")
    @EncodeDefault(EncodeDefault.Mode.NEVER) val state: SessionState? = null,
    @property:McpDescription("Whether breakpoints are globally muted for this debugger session.")
    @EncodeDefault(EncodeDefault.Mode.NEVER) val breakpointsMuted: Boolean? = null,
)
