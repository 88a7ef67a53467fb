/*
 * Exposes one MCP tool that drives a debug session from a single request. It validates the event
 * limit and checks an explicit session ID against DebuggerSessionStorage, returning early for
 * retained stopped sessions. It then hands the requested action to the step, resume, pause, stop
 * or wait helpers. Afterwards it drains the session's breakpoint errors, and its tracepoint
 * outputs only for DRAIN_EVENTS. It adds a current-frame snapshot when the resulting status is
 * paused.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.model.ControlResult
import com.intellij.debuggerMcp.model.SessionAction
import com.intellij.debuggerMcp.model.SessionState
import com.intellij.debuggerMcp.util.getStackFrame
import com.intellij.debuggerMcp.util.performPause
import com.intellij.debuggerMcp.util.performResume
import com.intellij.debuggerMcp.util.performStep
import com.intellij.debuggerMcp.util.performStop
import com.intellij.debuggerMcp.util.renderValueTree
import com.intellij.debuggerMcp.util.requireSuspended
import com.intellij.debuggerMcp.util.resolveSession
import com.intellij.debuggerMcp.util.sessionId
import com.intellij.debuggerMcp.util.suppressBreakpointAttraction
import com.intellij.debuggerMcp.util.waitForPause
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.project
import kotlinx.coroutines.currentCoroutineContext

class DebuggerToolset : McpToolset {

    // Runs one action on a debug session and attaches the drained breakpoint errors,
    // the tracepoint outputs for DRAIN_EVENTS, and the current frame values when paused.
    @McpTool(name = "xdebug_control_session")
    @McpDescription(
        """
        |Controls the execution of a debug session.
        |Use this tool to step through code, resume execution, pause, or stop the debug session.
        |
        |Preconditions:
        |- A debug session must exist.
        |- `STEP_*` and `RESUME` require a suspended session.
        |
        |Actions:
        |- STEP_INTO: Step into the next method call
        |- STEP_OVER: Step over the current line
        |- STEP_OUT: Step out of the current method
        |- RESUME: Resume execution and wait for the next pause or stop. With timeout=0, return running without waiting.
        |- PAUSE: Pause program execution
        |- STOP: Stop the debug session
        |- WAIT_FOR_PAUSE: Wait until the session pauses (breakpoint hit or paused manually)
        |- DRAIN_EVENTS: Drain tracepoint outputs for the session (breakpoint errors are drained for all actions)
        |
        |Important notes:
        |- If the program is running, use WAIT_FOR_PAUSE or PAUSE before STEP_*.
        |- A retained stopped `sessionId` returns stopped session metadata without executing the requested action.
        |- RESUME does not set breakpoints. Without an enabled breakpoint on the execution path, the program can run to completion without pausing.
        |- If the session is paused, use RESUME with timeout=0 to finish an inspection or let non-suspending breakpoints run.
        |- Leave a running session running.
        |- RESUME with a positive timeout already waits. Inspect its result before requesting another wait.
        |- If WAIT_FOR_PAUSE times out, consider PAUSE and re-check breakpoints.
        |- `DRAIN_EVENTS` drains retained events after the session stops.
        |
        |Next call:
        |- Use WAIT_FOR_PAUSE only while running and when a specific next pause is still expected.
        |- After a paused result, call `xdebug_get_stack` / `xdebug_get_frame_values` / `xdebug_evaluate_expression`.
        |
        |Status values in the result:
        |- running: Program is executing
        |- paused: Execution is suspended (breakpoint, step, or manual pause); paused results also include `frameValues`, a current-frame snapshot in `xdebug_get_frame_values(depth=0)` format when available
        |- stopped: Debug process has terminated
        |- `breakpointErrorsTail` is returned for any action
        |- `tracepointOutputsTail` is returned only for `DRAIN_EVENTS`
        |
        |Event support scope:
        |- Breakpoint error and tracepoint output events are currently reported only by JVM-based debuggers (Java, Kotlin, etc.).
        |- On other debugger backends these event tails can be empty even when breakpoints/logging are configured.
    """
    )
    suspend fun control_session(
        @McpDescription(
            "Debug session ID. Use the current ID returned by `xdebug_get_debugger_status` or `xdebug_start_debugger_session`. The ID remains stable after the session stops. Active-only operations return `SESSION_NOT_ACTIVE` for retained stopped sessions. If null and exactly one active session exists, it is selected automatically. If multiple sessions are active and sessionId is omitted, the call fails. Default: null."
        )
        sessionId: String? = null,
        @McpDescription(
            "Action to perform: STEP_INTO, STEP_OVER, STEP_OUT, RESUME, PAUSE, STOP, WAIT_FOR_PAUSE, DRAIN_EVENTS. Event draining is currently populated only by JVM-based debuggers (Java, Kotlin, etc.)."
        )
        action: SessionAction,
        @McpDescription(
            "Timeout in milliseconds to wait for action completion. For RESUME, 0 resumes execution and returns running without waiting for another pause or stop. Guidance: STEP_* / PAUSE usually 5000-15000; WAIT_FOR_PAUSE usually 30000-120000 depending on workload and breakpoints. Default: 30000."
        )
        timeout: Int = 30000,
        @McpDescription(
            "Maximum number of latest events to drain per event list. For DRAIN_EVENTS this limit is applied independently to breakpointErrorsTail and tracepointOutputsTail. Default: 100."
        )
        eventsLimit: Int = 100,
        @McpDescription(
            "Compatibility flag. Returned events are always removed from internal buffers, regardless of this value."
        )
        clearEventsAfterRead: Boolean = true,
    ): ControlResult {
        // Rejecting a negative limit happens before any session lookup or action, so a bad request
        // changes nothing. A limit of zero passes this check.
        if (eventsLimit < 0) mcpFail("eventsLimit cannot be negative.")
        val project = currentCoroutineContext().project
        // Null, empty and whitespace-only IDs all count as "no ID" here, so the storage check
        // below is skipped for them.
        val resolvedSessionId = sessionId?.takeIf { it.isNotBlank() }

        // An explicit ID is first checked against stored sessions, so a retained stopped session
        // gets its stopped metadata and the requested action is never run. For example, STEP_OVER
        // on a stopped ID returns the stopped result with no step.
        if (resolvedSessionId != null) {
            when (val lookup = DebuggerSessionStorage.getInstance(project).lookup(resolvedSessionId)) {
                is DebuggerSessionLookup.Stopped -> {
                    return buildStoppedSessionResult(lookup, action, eventsLimit)
                }

                // Expired and unknown IDs both go to lookup.fail with the ID the caller gave.
                DebuggerSessionLookup.Expired, DebuggerSessionLookup.Unknown -> lookup.fail(resolvedSessionId)

                is DebuggerSessionLookup.Active -> Unit
            }
        }

        // Only an active ID or an omitted ID reaches this point. The raw sessionId is passed on,
        // not the blank-filtered one.
        val session = resolveSession(project, sessionId)
        // Runs for every action, DRAIN_EVENTS included, before the action is performed.
        session.suppressBreakpointAttraction()

        val baseResult = when (action) {
            SessionAction.STEP_INTO,
            SessionAction.STEP_OVER,
            SessionAction.STEP_OUT -> {
                // Stepping needs a suspended session. A running session fails here before any step
                // is issued.
                session.requireSuspended()
                session.performStep(action, timeout)
            }

            SessionAction.RESUME -> {
                // Resume has the same suspended precondition as stepping. The timeout is passed
                // through unchanged, so 0 reaches performResume as-is.
                session.requireSuspended()
                session.performResume(timeout)
            }

            SessionAction.PAUSE -> {
                // Pausing is attempted only when neither isSuspended nor isPaused is set. If
                // either flag is set, the call fails instead of issuing a second pause.
                if (!session.isSuspended && !session.isPaused) {
                    session.performPause(timeout)
                } else {
                    mcpFail("Session '${session.sessionName}' is already paused.")
                }
            }

            SessionAction.STOP -> {
                // STOP has no suspension check, so it is sent whether the session is running or
                // paused.
                session.performStop(timeout)
            }

            SessionAction.WAIT_FOR_PAUSE -> {
                // WAIT_FOR_PAUSE has no precondition on the current state, unlike STEP_* and
                // RESUME.
                session.waitForPause(timeout)
            }

            SessionAction.DRAIN_EVENTS -> {
                // DRAIN_EVENTS performs no session action. The status only reports the current
                // state, and a source position is set only when that state is PAUSED.
                val state = sessionState(session)
                ControlResult(
                    status = state,
                    position = if (state == SessionState.PAUSED) toSourcePosition(session.currentPosition) else null,
                )
            }
        }

        // Breakpoint errors are drained for every action, and only after the action has returned.
        // This lets the tail include errors raised while a step, resume or wait was running.
        val breakpointErrors = drainBreakpointErrors(
            session,
            eventsLimit,
            clearEventsAfterRead,
        )

        // Tracepoint outputs are drained only for DRAIN_EVENTS. Every other action leaves
        // tracepointOutputsTail null and does not call the tracepoint drain.
        val tracepointOutputs = if (action == SessionAction.DRAIN_EVENTS) {
            drainTracepointOutputs(
                session,
                eventsLimit,
                clearEventsAfterRead,
            )
        } else {
            null
        }

        // Any status other than PAUSED returns here with frameValues forced to null, so running
        // and stopped results never carry a snapshot.
        if (baseResult.status != SessionState.PAUSED) {
            return baseResult.copy(
                sessionId = session.sessionId(),
                frameValues = null,
                breakpointsMuted = session.areBreakpointsMuted(),
                breakpointErrorsTail = breakpointErrors,
                tracepointOutputsTail = tracepointOutputs,
            )
        }

        // A failure while rendering the current frame leaves the snapshot empty.
        val frameValues = runCatching {
            // The frame is read with a null argument and rendered at depth 0. This mirrors the
            // xdebug_get_frame_values(depth=0) shape that the tool description promises.
            val frame = session.getStackFrame(null)
            frame.renderValueTree(depth = 0)
        }.getOrNull()

        // A paused result carries the same metadata as the non-paused branch plus the snapshot.
        // The session ID comes from the resolved session, so an automatically selected session
        // still reports its ID.
        return baseResult.copy(
            sessionId = session.sessionId(),
            breakpointsMuted = session.areBreakpointsMuted(),
            breakpointErrorsTail = breakpointErrors,
            tracepointOutputsTail = tracepointOutputs,
            frameValues = frameValues,
        )
    }

    companion object
}
