/*
 * Exposes two debugger tools over MCP: one evaluates an expression in a paused session's stack
 * frame, and one reports which debug sessions are active or recently stopped. Both tools take the
 * project from the calling coroutine's context. Evaluation resolves a session by ID, requires it
 * to be suspended, and picks a frame. It then waits on the frame's callback-based evaluator and
 * renders the result, optionally with a tree of its children. The status tool merges the live
 * sessions known to XDebuggerManager with stopped sessions retained in DebuggerSessionStorage,
 * keyed by the same stable session ID.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.model.DebugStatusResult
import com.intellij.debuggerMcp.util.computeChildrenAsync
import com.intellij.debuggerMcp.util.getStackFrame
import com.intellij.debuggerMcp.util.renderNameAndPresentation
import com.intellij.debuggerMcp.util.renderValueWithTree
import com.intellij.debuggerMcp.util.requireSuspended
import com.intellij.debuggerMcp.util.resolveSession
import com.intellij.debuggerMcp.util.sessionId
import com.intellij.mcpserver.getProject
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator
import com.intellij.xdebugger.frame.XValue
import com.intellij.xdebugger.frame.XValueChildrenList
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The tool methods are reached through their McpTool annotations rather than through direct calls,
 * so the unused warning is suppressed for the class.
 */
@Suppress("unused")
class DebuggerToolset : McpToolset {

    @McpTool(name = "xdebug_evaluate_expression")
    @McpDescription(
        """
        |Evaluates an expression in the context of the current stack frame.
        |Use this tool to compute values, call methods, or inspect expressions during debugging.
        |
        |Preconditions:
        |- Session must be suspended.
        |- Evaluation must be supported for the selected frame/language.
        |- `expression` must be a valid expression in the language of the current frame.
        |
        |The result is returned as:
        |- depth == 0: just the presentation of the evaluated expression
        |- depth > 0: the presentation plus a pseudo-graphics tree of its children up to the requested depth
        |
        |Input rules:
        |- Pass raw expression text exactly as the debugger evaluator should parse it.
        |- Do not pass JSON-escaped payloads or literal escape sequences such as `\\"text\\"`.
        |
        |Next call:
        |- If expression confirms hypothesis, continue with `xdebug_control_session(STEP_*|RESUME)`.
        |- If more detail is needed, inspect related values via `xdebug_get_frame_values` / `xdebug_get_value_by_path`.
    """
    )
    //<editor-fold desc="evaluate_expression implementation">
    suspend fun evaluate_expression(
        @McpDescription(
            "Debug session ID. Use the current ID returned by `xdebug_get_debugger_status` or " +
                "`xdebug_start_debugger_session`. The ID remains stable after the session stops. Active-only operations return " +
                "`SESSION_NOT_ACTIVE` for retained stopped sessions. If null and exactly one active session exists, it is " +
                "selected automatically. If multiple sessions are active and sessionId is omitted, the call fails. Default: null."
        )
        sessionId: String? = null,
        @McpDescription(
            "Stack frame index counted from the top of the stack, the same `index` `xdebug_get_stack` reports: " +
                "0 is the frame execution is in, 1 its caller, and so on. Obtain this from the current paused `xdebug_get_stack` " +
                "result; do not reuse a cached frame index after `RESUME`, `STEP_*`, `xdebug_run_to_line`, or any change in paused " +
                "location. If null, uses the frame currently selected in the debugger, the one `xdebug_get_stack` marks `isCurrent`. " +
                "Default: null."
        )
        frameIndex: Int? = null,
        @McpDescription(
            "Expression to evaluate in the current context. " +
                "Pass raw expression text in the language of the current frame; do not pass JSON-escaped payloads or literal backslash-escaped quoted text."
        )
        expression: String,
        @McpDescription("Maximum depth for expanding children of the evaluated result (0 = value only, 1 = immediate children, 2 = children + grandchildren, etc.). Default: 0.")
        depth: Int = 0
    ): String {
        // The depth check runs before any session or frame work, so a bad argument fails without
        // touching the debugger.
        if (depth < 0) mcpFail("Depth cannot be negative.")
        val project = currentCoroutineContext().getProject()
        val session = project.resolveSession(sessionId)
        // This check must come before getStackFrame, so that a frame is only looked up in a paused
        // session.
        session.requireSuspended()
        val frame = session.getStackFrame(frameIndex)
        // A frame whose language offers no evaluator ends the call here with an explicit failure
        // instead of a null result.
        val evaluator = frame.evaluator ?: mcpFail("Evaluation not supported in the current context.")

        // This turns the evaluator's callback API into a suspending call. The coroutine stays
        // suspended until exactly one of the two callbacks below resumes it, on whatever thread
        // the evaluator uses.
        val result: XValue = suspendCancellableCoroutine { cont ->
            evaluator.evaluate(expression, object : XDebuggerEvaluator.XEvaluationCallback {
                override fun evaluated(result: XValue) {
                    cont.resume(result)
                }

                // The evaluator's message is wrapped in an exception, so a failed evaluation
                // leaves the tool as an error rather than being rendered as a value.
                override fun errorOccurred(errorMessage: String) {
                    cont.resumeWithException(IllegalStateException(errorMessage))
                }
            }, null)
        }

        // The raw expression text serves as the displayed name of the result. The presentation it
        // yields also says whether the value has children.
        val ni = renderNameAndPresentation(expression, result)
        // Children are fetched only when both conditions hold. For example, depth 0, or depth 2 on
        // a primitive with no children, gives null and skips the asynchronous child computation
        // entirely.
        val children: XValueChildrenList? =
            if (depth > 0 && ni.presentation.hasChildren) result.computeChildrenAsync() else null

        // The renderer receives the requested depth together with the prefetched first level of
        // children, or null when none were fetched.
        return renderValueWithTree(ni, result, depth, children)
    }
    //</editor-fold>

    @McpTool(name = "xdebug_get_debugger_status")
    @McpDescription(
        """
        |Returns active and recently stopped debugger sessions.
        |Pass `sessionId` to query one active or retained session directly.
        |
        |Preconditions:
        |- None.
        |
        |Without `sessionId`, returns active sessions followed by the five most recent stopped sessions.
        |
        |Next call:
        |- If no sessions are running, call `xdebug_start_debugger_session`.
        |- If multiple sessions are active, use the returned `sessionId` in subsequent calls.
    """
    )
    //<editor-fold desc="get_debugger_status implementation">
    suspend fun get_debugger_status(
        @McpDescription(
            "Optional stable session ID. When specified, returns exactly that active or retained session."
        )
        sessionId: String?
    ): DebugStatusResult {
        val project = currentCoroutineContext().getProject()
        val manager = XDebuggerManager.getInstance(project)
        // The session list is copied once, so the active IDs and the rendered active entries both
        // come from the same set of sessions.
        val sessions = manager.debugSessions.toList()
        val currentSession = manager.currentSession
        val storage = DebuggerSessionStorage.getInstance(project)
        // A blank ID is treated like a missing one. For example, "  " returns the full listing
        // instead of failing a lookup.
        val targetSessionId = sessionId?.takeIf { it.isNotBlank() }
        val sessionDetails = if (targetSessionId != null) {
            // With an ID given, storage classifies it as Active, Stopped, Expired or Unknown. The
            // first two each produce a single-entry list, and the last two are handed to
            // lookup.fail with the ID.
            when (val lookup = storage.lookup(targetSessionId)) {
                is DebuggerSessionLookup.Active -> listOf(activeSessionStatus(lookup.session))
                is DebuggerSessionLookup.Stopped -> listOf(stoppedSessionStatus(lookup))
                DebuggerSessionLookup.Expired,
                DebuggerSessionLookup.Unknown -> lookup.fail(targetSessionId)
            }
        } else {
            // Stopped sessions that are still active again are listed only once, as active
            val activeIds = sessions.mapTo(HashSet(), ::sessionId)
            // Stopped sessions whose ID also appears among the active ones are dropped here.
            val historicalSessions = storage.retainedStoppedSessions()
                .filterNot { it.sessionId in activeIds }
            // Active sessions come first, in the manager's order, followed by the retained stopped
            // ones.
            sessions.map(::activeSessionStatus) + historicalSessions.map(::stoppedSessionStatus)
        }
        // The current session is reported only when no ID was requested or when it matches the
        // requested one. For example, querying stopped session "B" while "A" is current yields a
        // null current ID.
        val currentSessionId = currentSession
            ?.let(::sessionId)
            ?.takeIf { targetSessionId == null || targetSessionId == it }
        return DebugStatusResult(
            sessionDetails,
            currentSessionId
        )
    }
    //</editor-fold>
}
