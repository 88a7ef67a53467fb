/*
 * Exposes an MCP tool that resumes a suspended debug session up to a chosen source line and
 * reports what happened next: a pause, the end of the session, or a timeout. It checks the line
 * number, resolves the session, requires it to be suspended, then builds the target position. A
 * one-shot listener feeds a deferred outcome, and the run is started on the EDT. The call then
 * waits on that deferred with a timeout. The listener is removed on every exit path, so it never
 * outlives the call.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.model.RunToLineOutcome
import com.intellij.debuggerMcp.model.RunToLineResult
import com.intellij.debuggerMcp.util.requireSuspended
import com.intellij.debuggerMcp.util.resolveSession
import com.intellij.debuggerMcp.util.sessionId
import com.intellij.debuggerMcp.util.suppressBreakpointAttraction
import com.intellij.mcpserver.project
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.openapi.application.EDT
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.XDebuggerUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.milliseconds

class DebuggerToolset : McpToolset {

    companion object

    @McpTool(name = "xdebug_run_to_line")
    @McpDescription(
        """
        |Resumes execution to a target line.
        |Use this tool to run until a specific source position without manually stepping.
        |
        |Preconditions:
        |- Session must be suspended.
        |- Target file/line must be valid.
        |
        |Outcome:
        |- paused: session paused at or after target.
        |- stopped: session terminated before pause.
        |- timeout: no pause/stop within timeout window.
        |
        |Next call:
        |- If paused, call `xdebug_get_stack` / `xdebug_get_frame_values` / `xdebug_evaluate_expression`.
        |- If the session stopped or disappeared, refresh `sessionId` via `xdebug_get_debugger_status` before issuing another session-scoped call.
    """
    )
    suspend fun run_to_line(
        @McpDescription("Debug session ID. Use the current ID returned by `xdebug_get_debugger_status` or `xdebug_start_debugger_session`. The ID remains stable after the session stops. Active-only operations return `SESSION_NOT_ACTIVE` for retained stopped sessions. If null and exactly one active session exists, it is selected automatically. If multiple sessions are active and sessionId is omitted, the call fails. Default: null.")
        sessionId: String? = null,
        @McpDescription("Target source file path. Path to the file. Supports project-relative paths, paths with '..', absolute paths, archive entries like '/path/lib.jar!/pkg/Foo.class', and URLs such as 'file://', 'jar://', and 'jrt://'. Any path returned from the other tools can be passed as is (e.g. paths from 'search_*' tools).")
        filePath: String,
        @McpDescription("Target line number (1-based).")
        line: Int,
        @McpDescription("Timeout in milliseconds waiting for paused/stopped result. Default: 30000.")
        timeout: Int = 30_000,
    ): RunToLineResult {
        // Lines are 1-based, so zero or a negative number fails the call before any session is
        // looked up.
        if (line <= 0) mcpFail("Line number must be positive.")
        val project = currentCoroutineContext().project
        val activeSession = project.resolveSession(sessionId)
        activeSession.requireSuspended()
        activeSession.suppressBreakpointAttraction()
        val virtualFile = resolveProjectFile(project, filePath)
        val position = XDebuggerUtil.getInstance().createPosition(virtualFile, line - 1)
            ?: mcpFail("Cannot create run-to-line position for $filePath:$line.")

        // Register status before running so a near-immediate pause or stop is still observed.
        val outcome = CompletableDeferred<RunToLineOutcome>()
        // The deferred only takes its first completion, and later complete calls are ignored. So
        // if the session pauses and then stops, the result stays PAUSED.
        val listener = object : XDebugSessionListener {
            override fun sessionPaused() {
                outcome.complete(RunToLineOutcome.PAUSED)
            }

            override fun sessionStopped() {
                outcome.complete(RunToLineOutcome.STOPPED)
            }
        }
        activeSession.addSessionListener(listener)
        try {
            // The run is started only after the listener is attached, and it is dispatched to the
            // EDT.
            withContext(Dispatchers.EDT) { activeSession.runToPosition(position, false) }
            // On expiry, withTimeoutOrNull yields null, which is mapped to TIMEOUT. With a timeout
            // of zero or less, it returns null at once without waiting, so the result is TIMEOUT
            // even if the session then pauses.
            val finalOutcome = withTimeoutOrNull(timeout.milliseconds) { outcome.await() }
                ?: RunToLineOutcome.TIMEOUT
            // The current position is read only for PAUSED. For STOPPED or TIMEOUT, the result
            // carries no position. This local shadows the requested position declared above.
            val position = if (finalOutcome == RunToLineOutcome.PAUSED) toSourcePosition(activeSession.currentPosition) else null
            return RunToLineResult(
                sessionId = activeSession.sessionId(),
                outcome = finalOutcome,
                position = position,
                message = if (finalOutcome == RunToLineOutcome.TIMEOUT) "Timeout waiting for run_to_line result after ${timeout}ms." else null,
            )
        } finally {
            // Runs on success, on exceptions and on coroutine cancellation, so later session
            // events cannot reach a deferred that no caller is waiting on.
            activeSession.removeSessionListener(listener)
        }
    }

}
