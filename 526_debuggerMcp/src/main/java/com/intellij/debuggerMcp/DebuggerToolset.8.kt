/*
 * Exposes debugger operations as MCP tools: reading the captured output of a debug session,
 * creating or updating breakpoints in batches, and muting breakpoints for a session. Each tool
 * takes the project from the coroutine context and, where it needs a session, uses either an
 * explicit ID or resolveSession. Process output is read through DebuggerSessionStorage, whose
 * lookup separates active, stopped, expired and unknown sessions, so output stays readable after a
 * session ends. Batch breakpoint requests go item by item to setBreakpoint, and a failing item
 * becomes an error entry instead of ending the batch.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.model.ProcessOutputResult
import com.intellij.debuggerMcp.model.SessionState
import com.intellij.debuggerMcp.model.SessionStatusInfo
import com.intellij.debuggerMcp.model.SetBreakpointRequest
import com.intellij.debuggerMcp.model.SetBreakpointResult
import com.intellij.debuggerMcp.model.SetBreakpointsMutedResult
import com.intellij.debuggerMcp.model.SetBreakpointsResult
import com.intellij.debuggerMcp.util.resolveSession
import com.intellij.debuggerMcp.util.sessionId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.mcpserver.McpExpectedError
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.getProject
import com.intellij.mcpserver.mcpFail
import com.intellij.openapi.application.EDT
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext

class DebuggerToolset : McpToolset {
    /**
     * Builds the status of a live session. The run configuration name falls back in turn from the
     * execution environment's run profile, to the session's own run profile, to the session name,
     * so the field is filled even without a run profile. A current position is reported only while
     * the state is PAUSED and is null in every other state.
     */
    private fun activeSessionStatus(session: XDebugSession): SessionStatusInfo {
        val state = sessionState(session)
        return SessionStatusInfo(
            sessionId = session.sessionId(),
            sessionName = session.sessionName,
            state = state,
            runConfigurationName = session.executionEnvironment?.runProfile?.name
                ?: session.runProfile?.name
                ?: session.sessionName,
            breakpointsMuted = session.areBreakpointsMuted(),
            currentPosition = if (state == SessionState.PAUSED) {
                toSourcePosition(session.currentPosition)
            } else {
                null
            },
        )
    }

    /**
     * A stopped session keeps only its ID, name and exit code, so only those fields and the
     * STOPPED state are set here.
     */
    private fun stoppedSessionStatus(stoppedSession: DebuggerSessionLookup.Stopped): SessionStatusInfo =
        SessionStatusInfo(
            sessionId = stoppedSession.sessionId,
            sessionName = stoppedSession.name,
            state = SessionState.STOPPED,
            exitCode = stoppedSession.exitCode,
        )

    @McpTool(name = "xdebug_get_process_output")
    @McpDescription(
        """
        |Returns captured stdout and stderr for a debug session.
        |Output is captured for every debug process started inside the IDE, including sessions not started through MCP.
        |An explicit `sessionId` can read output retained for one of the five most recent stopped sessions.
        |
        |Behavior:
        |- `startLine` is a zero-based line index.
        |- Omit `startLine` to begin at `availableStartLine`, the earliest currently retained line.
        |- At most `maxLines` complete lines are requested. Fewer available lines are returned normally.
        |- `endLine` is the exclusive end of the returned range. Use it as `startLine` to read the next range.
        |- `availableStartLine` and `availableEndLine` describe the half-open range of currently retained lines.
        |  To read the latest N lines, use `startLine=max(availableStartLine, availableEndLine-N)` in a follow-up call.
        |- Up to 1,000,000 characters are retained per session. `availableStartLine` advances when older lines are discarded.
        |- IDE-generated system messages are excluded; stdout and stderr are returned in their observed order.
    """,
    )
    /**
     * Checks the arguments, then finds the session's output buffer and returns one snapshot of it
     * with the range bounds the caller needs to page through later lines.
     */
    suspend fun get_process_output(
        @McpDescription(
            "Debug session ID. Use an ID returned by `xdebug_get_debugger_status` or " +
                "`xdebug_start_debugger_session`. The ID remains valid for retained output " +
                "after the session stops. If null and exactly one active session exists, it is " +
                "selected automatically. Default: null.",
        )
        sessionId: String? = null,
        @McpDescription("Zero-based line index to start reading from. Defaults to the earliest currently retained line.")
        startLine: Int? = null,
        @McpDescription("Maximum number of lines to return. Range: 1..10000. Default: 100.")
        maxLines: Int = 100,
    ): ProcessOutputResult {
        // Both checks run before any session lookup, so bad arguments fail without touching
        // storage.
        if (startLine != null && startLine < 0) mcpFail("startLine cannot be negative.")
        if (maxLines !in 1..10_000) mcpFail("maxLines must be between 1 and 10000.")

        val project = currentCoroutineContext().getProject()
        val storage = DebuggerSessionStorage.getInstance(project)
        // A non-blank ID is used as given, so output of stopped sessions stays reachable.
        val trackedSessionId = sessionId?.takeIf { !it.isBlank() }
            ?: resolveSession(project, sessionId).sessionId()
        // Only active and stopped lookups carry an output buffer. For expired or unknown IDs,
        // building the error is left to lookup.fail, which is given the ID.
        val output = when (val lookup = storage.lookup(trackedSessionId)) {
            is DebuggerSessionLookup.Active -> lookup.output
            is DebuggerSessionLookup.Stopped -> lookup.output
            DebuggerSessionLookup.Expired, DebuggerSessionLookup.Unknown -> lookup.fail(trackedSessionId)
        }
        val snapshot = try {
            output.snapshot(startLine, maxLines)
        } catch (exception: IllegalArgumentException) {
            mcpFail(exception.message ?: "Invalid process output range.")
        }
        // The resolved ID is echoed back, so a caller that relied on automatic selection learns
        // the ID to use in later calls.
        return ProcessOutputResult(
            sessionId = trackedSessionId,
            output = snapshot.output,
            startLine = snapshot.startLine,
            endLine = snapshot.endLine,
            availableStartLine = snapshot.availableStartLine,
            availableEndLine = snapshot.availableEndLine,
            running = snapshot.isRunning,
            exitCode = snapshot.exitCode,
        )
    }

    @McpTool(name = "xdebug_set_breakpoints")
    @McpDescription(
        """
        |Creates or updates one or more breakpoints or logpoints in a single request.
        |Breakpoint configuration does not require an active debug session.
        |
        |Batch behavior:
        |- Each item is processed in request order.
        |- A validation or targeting failure does not stop the remaining items.
        |
        |Per-item targeting modes:
        |- Location mode: provide `filePath` + 1-based `line`, and omit `breakpointId`.
        |- ID mode: provide an opaque `breakpointId` returned by this tool or `xdebug_list_breakpoints`.
        |  Optional `filePath`/`line` relocate a line breakpoint; they are ignored for non-line breakpoints.
        |
        |Apply semantics:
        |- Each item describes the complete target state. An ID update replaces the state instead of patching it.
        |- Omitted settings use their defaults. Pass all settings that you must preserve.
        |- The tool ignores relocation fields for other breakpoint types and reports this in `message`.
        |- A new breakpoint has `agent` ownership. An update keeps the current ownership.
    """,
    )
    /**
     * Runs every request through setBreakpoint in order and gathers one result per item, whether
     * that item succeeded or failed.
     */
    suspend fun set_breakpoints(
        @McpDescription("Ordered breakpoint create or update requests. Pass 1..50 items.")
        breakpoints: List<SetBreakpointRequest>,
    ): SetBreakpointsResult {
        val project = currentCoroutineContext().getProject()
        val breakpointManager = XDebuggerManager.getInstance(project).breakpointManager
        // The size limits are checked before any item is processed, so an empty or oversized
        // request changes no breakpoints.
        if (breakpoints.isEmpty()) mcpFail("Provide at least one breakpoint.")
        if (breakpoints.size > 50) mcpFail("At most 50 breakpoints can be set in one request.")
        val results = breakpoints.mapIndexed { index, request ->
            try {
                // The index is passed on so that each result can be matched to its request.
                setBreakpoint(project, breakpointManager, index, request)
            } catch (exception: Throwable) {
                // Control-flow exceptions such as coroutine cancellation are rethrown here and are
                // not recorded as an item error, so cancelling the call still stops the batch.
                rethrowControlFlowException(exception)
                // An expected MCP error keeps its own text. Any other throwable is reported as
                // "Unexpected error:" followed by its message, or by its class's simple name when
                // there is no message, for example "Unexpected error: NullPointerException".
                SetBreakpointResult(
                    index = index,
                    created = false,
                    error = (exception as? McpExpectedError)?.mcpErrorText
                        ?: "Unexpected error: ${exception.message ?: exception::class.java.simpleName}",
                )
            }
        }
        // The count covers every breakpoint known to the manager after the batch, not only those
        // in this request.
        return SetBreakpointsResult(
            breakpoints = results,
            breakpointCount = breakpointManager.allBreakpoints.size,
        )
    }

    @McpTool(name = "xdebug_set_breakpoints_muted")
    @McpDescription(
        """
        |Mutes or unmutes all breakpoints for an active debug session.
        |
        |The tool selects `sessionId`, or selects the session automatically when only one active session exists.
        |The mute state applies to all breakpoints in that session.
        |It preserves each breakpoint's `enabled` setting.
    """,
    )
    /**
     * Changes the session-wide mute flag. Each breakpoint's own enabled setting is not touched.
     */
    suspend fun set_breakpoints_muted(
        @McpDescription(
            "Debug session ID. Use the current ID returned by `xdebug_get_debugger_status` or " +
                "`xdebug_start_debugger_session`. The ID remains stable after the session " +
                "stops. Active-only operations return `SESSION_NOT_ACTIVE` for retained " +
                "stopped sessions. If null and exactly one active session exists, it is " +
                "selected automatically. If multiple sessions are active and sessionId is " +
                "omitted, the call fails. Default: null.",
        )
        sessionId: String? = null,
        @McpDescription("Whether to mute all breakpoints in the session.")
        muted: Boolean,
    ): SetBreakpointsMutedResult {
        val project = currentCoroutineContext().getProject()
        // With a null ID, resolveSession picks the single active session.
        val session = resolveSession(project, sessionId)
        // The mute change runs on the EDT. The returned flag is read only after that switch
        // finishes, so the response shows the state after the change.
        withContext(Dispatchers.EDT) { session.setBreakpointMuted(muted) }
        return SetBreakpointsMutedResult(
            sessionId = session.sessionId(),
            breakpointsMuted = session.areBreakpointsMuted(),
        )
    }

}
