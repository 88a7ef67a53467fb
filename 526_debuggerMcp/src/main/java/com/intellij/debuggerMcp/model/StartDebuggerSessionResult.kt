/*
 * Holds the result a debugger-start tool returns to MCP clients, serialized with
 * kotlinx.serialization, with each property's McpDescription text describing that field to the
 * client.
 */
package com.intellij.debuggerMcp.model

import com.intellij.mcpserver.annotations.McpDescription
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Properties marked EncodeDefault NEVER are left out of the encoded output whenever they still
 * hold their default, whatever the format's encodeDefaults setting. For example, a result built
 * without sessionId, exitCode or fullOutputPath, and with breakpointsMuted false, encodes only
 * name, state, output and any non-null runConfigurationName. name, state and output have no
 * defaults, so callers must supply them and they are always encoded.
 */
@Serializable
@ApiStatus.Internal
data class StartDebuggerSessionResult(
    @property:McpDescription("Stable session identifier. Absent when no debugger session started.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val sessionId: String = "",
    @property:McpDescription("Human-readable session name.")
    val name: String,
    @property:McpDescription("Current session state, or `failed_to_start` when the debugger session did not start.")
    val state: SessionState,
    @property:McpDescription("Associated run configuration name, if available.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val runConfigurationName: String? = null,
    @property:McpDescription("Whether breakpoints are globally muted for this debugger session.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val breakpointsMuted: Boolean = false,
    @property:McpDescription("Process exit code. Absent when the tool returns before observing process termination, for example when the debuggee continues running after the session starts.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val exitCode: Int? = null,
    @property:McpDescription("Captured process output snapshot. When additional output exists, `<truncated>` is appended to the preview.")
    val output: String,
    @property:McpDescription("Path to a temp file containing the full raw output. The file may continue growing while the process is still running and remains available while the IDE is running.")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val fullOutputPath: String? = null
)
