/*
 * Exposes one MCP tool that changes a value in a suspended debug session and reports its
 * presentation before and after. set_variable resolves the session and frame, walks the path to a
 * value and captures its current presentation. It then passes the parsed expression to that
 * value's modifier on the EDT and waits, through a CompletableDeferred, for the modifier's
 * callback before reading the value again. Failures at each stage end the call through mcpFail.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.model.SetVariableResult
import com.intellij.debuggerMcp.util.computePresentationAsync
import com.intellij.debuggerMcp.util.getStackFrame
import com.intellij.debuggerMcp.util.requireSuspended
import com.intellij.debuggerMcp.util.resolveSession
import com.intellij.mcpserver.getProject
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.openapi.application.EDT
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.evaluation.EvaluationMode
import com.intellij.xdebugger.frame.XValueModifier
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext

/**
 * MCP toolset for debugger operations.
 */
class DebuggerToolset : McpToolset {

    companion object

    /**
     * The tool name and the description below are the text the MCP server attaches to this method.
     */
    @McpTool(name = "xdebug_set_variable")
    @McpDescription(
        description = """
        |Mutates a variable value by path in the selected stack frame.
        |Use this tool to change state during debugging.
        |
        |Preconditions:
        |- Session must be suspended.
        |- Value must be modifiable.
        |- `path` should come from the current paused `xdebug_get_frame_values` / `xdebug_get_value_by_path` output.
        |
        |Path format is the same as in `xdebug_get_value_by_path`.
        |`newValue` must be a raw expression in the language of the current frame, and it must be assignable to the target value by the debugger/evaluator.
        |Do not pass JSON-escaped payloads or literal escape sequences such as `\\"text\\"`.
        |
        |Result:
        |- Returns oldValue/newValue/applied.
        |- Unsupported mutation returns an error with a textual message.
        |
        |Next call:
        |- Re-read value via `xdebug_get_value_by_path` or `xdebug_get_frame_values` to confirm.
    """
    )
    suspend fun set_variable(
        @McpDescription(description = "Debug session ID. Use the current ID returned by `xdebug_get_debugger_status` or `xdebug_start_debugger_session`. The ID remains stable after the session stops. Active-only operations return `SESSION_NOT_ACTIVE` for retained stopped sessions. If null and exactly one active session exists, it is selected automatically. If multiple sessions are active and sessionId is omitted, the call fails. Default: null.")
        sessionId: String?,

        @McpDescription(description = "Stack frame index counted from the top of the stack, the same `index` `xdebug_get_stack` reports: 0 is the frame execution is in, 1 its caller, and so on. Obtain this from the current paused `xdebug_get_stack` result; do not reuse a cached frame index after `RESUME`, `STEP_*`, `xdebug_run_to_line`, or any change in paused location. If null, uses the frame currently selected in the debugger, the one `xdebug_get_stack` marks `isCurrent`. Default: null.")
        frameIndex: Int?,

        @McpDescription(description = "Path to target value, same format as `xdebug_get_value_by_path`. Use exact node names from the current paused `xdebug_get_frame_values` / `xdebug_get_value_by_path` output and refresh stale path tokens after the paused location changes.")
        path: List<String>,

        @McpDescription(description = "New value expression to assign. Pass raw expression text in the language of the current frame; it must be assignable to the target value by the debugger/evaluator. Do not pass JSON-escaped payloads or literal backslash-escaped quoted text.")
        newValue: String
    ): SetVariableResult {
        // The empty path is rejected before any project or session lookup, so it fails without
        // touching the debugger.
        if (path.isEmpty()) mcpFail("Path cannot be empty. Provide at least one property name.")

        val project = currentCoroutineContext().getProject()
        val session = resolveSession(project, sessionId)
        // The frame and its values are read only after this suspension check passes.
        requireSuspended(session)
        val frame = getStackFrame(session, frameIndex)

        val targetValue = resolveValueByPath(frame, path)
        // Captured before any modification; a null presentation value becomes the empty string, so
        // oldValue is never null.
        val oldValue = targetValue.computePresentationAsync().value ?: ""

        // A null modifier means the value cannot be changed, and the call fails before any
        // expression is built.
        val modifier = targetValue.modifier
            ?: mcpFail("Unsupported mutation: value is not modifiable.")

        // The raw newValue text is wrapped as an expression in EXPRESSION mode, with null for the
        // other two arguments.
        val expression = XDebuggerUtil.getInstance()
            .createExpression(newValue, null, null, EvaluationMode.EXPRESSION)

        // Bridges the callback-style modification API into this suspend function; whichever
        // callback runs first completes it.
        val deferred = CompletableDeferred<Unit>()
        val callback = object : XValueModifier.XModificationCallback {
            override fun valueModified() {
                deferred.complete(Unit)
            }

            // The message is wrapped in an exception so that await rethrows it and the catch below
            // turns it into an MCP error.
            override fun errorOccurred(errorMessage: String) {
                deferred.completeExceptionally(IllegalStateException(errorMessage))
            }
        }

        // The modification is applied on the EDT.
        withContext(Dispatchers.EDT) { modifier.setValue(expression, callback) }

        try {
            // Suspends in the caller's context, not on the EDT, until one of the callbacks
            // completes the deferred.
            deferred.await()
        } catch (e: Exception) {
            // Any exception from await, including the wrapped evaluator message, ends the call as
            // "Unsupported mutation: <message>".
            mcpFail("Unsupported mutation: ${e.message}")
        }

        // Re-read the value by path after the mutation.
        val refreshedPresentation = runCatching {
            // The path is resolved again from the same frame instead of reusing targetValue, so
            // the presentation reflects the value after the change.
            val refreshedValue = resolveValueByPath(frame, path)
            refreshedValue.computePresentationAsync().value
        }
        // Fallback order: the refreshed presentation, then targetValue's presentation if the
        // re-read throws, then the raw text if the result is null. With newValue "40+2", a
        // refreshed "42" is returned as "42", and a null result gives "40+2".
        val resolvedNewValue = refreshedPresentation.getOrElse {
            // Fall back to the original value's presentation if the re-read fails.
            targetValue.computePresentationAsync().value
        } ?: newValue

        // applied is always true here, because every failure above exits through mcpFail before
        // this point.
        return SetVariableResult(
            path = path,
            oldValue = oldValue,
            newValue = resolvedNewValue,
            applied = true
        )
    }

}
