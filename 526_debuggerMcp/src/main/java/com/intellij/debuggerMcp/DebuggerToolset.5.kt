/*
 * Exposes two MCP tools that read a suspended debug session: the call stack of one thread, and the
 * values visible in one of its frames. Each tool first checks its numeric arguments, then takes
 * the project from the coroutine context, resolves the session by ID and requires it to be
 * suspended. get_stack walks from the suspend context to one execution stack, collects every
 * frame, and returns one page of them. Each frame carries an index counted from the top of the
 * full stack, not from the page. get_frame_values takes such an index, or null for the selected
 * frame, and renders that frame's values as a text tree.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.model.FrameInfo
import com.intellij.debuggerMcp.model.StackResult
import com.intellij.debuggerMcp.util.computeExecutionStacksAsync
import com.intellij.debuggerMcp.util.computeStackFramesAsync
import com.intellij.debuggerMcp.util.currentFrameIn
import com.intellij.debuggerMcp.util.getFramePresentation
import com.intellij.debuggerMcp.util.getStackFrame
import com.intellij.debuggerMcp.util.renderValueTree
import com.intellij.debuggerMcp.util.requireSuspended
import com.intellij.debuggerMcp.util.resolveSession
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.getProject
import com.intellij.mcpserver.mcpFail
import kotlinx.coroutines.currentCoroutineContext

// Tools that read the call stack of a suspended debug session and the values
// visible in one of its stack frames.
@Suppress("unused")
class DebuggerToolset : McpToolset {

    /**
     * Returns one page of a thread's frames together with the full frame count. The caller can
     * then request further pages by moving the offset.
     */
    @McpTool(name = "xdebug_get_stack")
    @McpDescription(
        description = """
        |Returns the call stack for a thread in the debug session.
        |Use this tool to see the sequence of method calls that led to the current execution point.
        |
        |Preconditions:
        |- Session must be suspended.
        |
        |Behavior:
        |- `threadId` should come from `xdebug_get_threads` and matches the debugger thread display name (defaults to active thread).
        |- Includes frames even when source position is missing (file/line may be null).
        |
        |Pagination:
        |- `offset`/`limit` are applied after collecting the full stack.
        |
        |Frame fields include: index, file, line, isCurrent, presentation.
        |`file` is reported as provided by the debugger (no path normalization).
        |
        |Next call:
        |- Use frame index from the current paused result in `xdebug_get_frame_values`, `xdebug_get_value_by_path`, or `xdebug_evaluate_expression`.
        |- Do not reuse a cached `frameIndex` after `RESUME`, `STEP_*`, `xdebug_run_to_line`, or any change in paused location.
    """
    )
    suspend fun get_stack(
        @McpDescription("Debug session ID. Use the current ID returned by `xdebug_get_debugger_status` or `xdebug_start_debugger_session`. The ID remains stable after the session stops. Active-only operations return `SESSION_NOT_ACTIVE` for retained stopped sessions. If null and exactly one active session exists, it is selected automatically. If multiple sessions are active and sessionId is omitted, the call fails. Default: null.")
        sessionId: String? = null,
        @McpDescription("Thread ID to get stack for. This value should come from `xdebug_get_threads` and matches the debugger thread display name, not an opaque numeric ID. If not specified, uses the current/active thread. Default: null.")
        threadId: String? = null,
        @McpDescription("Max frames to return. Default: 200.")
        limit: Int = 200,
        @McpDescription("Page offset. Default: 0.")
        offset: Int = 0,
    ): StackResult {
        // Arguments are checked before any session lookup, so a bad page request fails even when
        // no session could be resolved.
        if (offset < 0) {
            mcpFail("Offset cannot be negative.")
        }
        // A zero limit is rejected here; without this check it would return an empty page.
        if (limit <= 0) {
            mcpFail("Limit must be positive.")
        }

        val project = currentCoroutineContext().getProject()
        val session = resolveSession(project, sessionId)
        requireSuspended(session)

        // Suspension alone does not promise a context here, so a missing one gets its own error.
        val suspendContext = session.suspendContext
            ?: mcpFail("No suspend context available.")

        // Get the execution stack (for multi-threaded support)
        val executionStack = if (threadId != null && threadId.isNotBlank()) {
            // A blank threadId is treated like null and falls to the active stack. Names are
            // matched exactly against display names, and if two threads share a name the first one
            // listed wins.
            val stacks = suspendContext.computeExecutionStacksAsync()
            stacks.find { it.displayName == threadId }
                ?: mcpFail("Thread '$threadId' not found. Available threads: ${stacks.map { it.displayName }}")
        } else {
            // Without a threadId, the stack comes from the suspend context's active stack rather
            // than from the list of all threads.
            suspendContext.activeExecutionStack
                ?: mcpFail("No active execution stack available.")
        }

        // Get frames from the execution stack
        val allFrames = executionStack.computeStackFramesAsync()
        // The whole stack is always computed before slicing. With 200 frames, offset 195 and limit
        // 10 give frames 195 to 199. An offset past the end gives an empty page, while totalFrames
        // still reports 200.
        val paginatedFrames = allFrames.drop(offset).take(limit)

        // Identify the frame that is current for this thread.
        val currentFrame = currentFrameIn(session, executionStack)

        // With offset 20, the first frame on the page reports index 20, not 0. This keeps the
        // indexes the same on every page.
        val frameInfos = paginatedFrames.mapIndexed { localIndex, frame ->
            val globalIndex = offset + localIndex
            // This may be null for frames with no source, such as native or library frames; such
            // frames stay in the result with file and line set to null.
            val sourcePosition = frame.sourcePosition

            // The source line is zero-based, and the + 1 turns it into the one-based line an
            // editor shows. isCurrent compares each frame to the thread's current frame by
            // equality.
            FrameInfo(
                presentation = frame.getFramePresentation(),
                index = globalIndex,
                file = sourcePosition?.file?.url,
                line = sourcePosition?.let { it.line + 1 },
                isCurrent = (frame == currentFrame)
            )
        }

        // threadName comes from the stack actually used, so it names the active thread even when
        // no threadId was passed.
        return StackResult(
            frames = frameInfos,
            threadName = executionStack.displayName,
            totalFrames = allFrames.size
        )
    }

    /**
     * Renders a frame's variables as a tree. Depth sets how many levels of children are expanded
     * below the frame's own variables.
     */
    @McpTool(name = "xdebug_get_frame_values")
    @McpDescription(
        description = """
        |Returns the values visible in the specified stack frame as a tree structure.
        |Use this tool to inspect local variables, parameters, and fields or other values available at a specific point in the call stack.
        |
        |Preconditions:
        |- Session must be suspended.
        |- Frame index should come from the current paused `xdebug_get_stack` result.
        |
        |Format:
        |- Nodes that have children are marked with `+`.
        |
        |Next call:
        |- Use `xdebug_get_value_by_path` to drill into nested fields.
        |- Use `xdebug_evaluate_expression` for computed checks in the same frame.
        |- Do not reuse a cached `frameIndex` after `RESUME`, `STEP_*`, `xdebug_run_to_line`, or any change in paused location.
    """
    )
    suspend fun get_frame_values(
        @McpDescription("Debug session ID. Use the current ID returned by `xdebug_get_debugger_status` or `xdebug_start_debugger_session`. The ID remains stable after the session stops. Active-only operations return `SESSION_NOT_ACTIVE` for retained stopped sessions. If null and exactly one active session exists, it is selected automatically. If multiple sessions are active and sessionId is omitted, the call fails. Default: null.")
        sessionId: String? = null,
        @McpDescription("Stack frame index counted from the top of the stack, the same `index` `xdebug_get_stack` reports: 0 is the frame execution is in, 1 its caller, and so on. Obtain this from the current paused `xdebug_get_stack` result; do not reuse a cached frame index after `RESUME`, `STEP_*`, `xdebug_run_to_line`, or any change in paused location. If null, uses the frame currently selected in the debugger, the one `xdebug_get_stack` marks `isCurrent`. Default: null.")
        frameIndex: Int? = null,
        @McpDescription("Maximum depth for expanding nested objects (0 = no children (only frame variables), 1 = variables with first level children, 2 = two levels of children, etc.). Default: 0.")
        depth: Int = 0,
    ): String {
        // Depth 0 is valid and lists only the frame's own variables, so only negative values are
        // rejected.
        if (depth < 0) {
            mcpFail("Depth cannot be negative.")
        }

        val project = currentCoroutineContext().getProject()
        val session = resolveSession(project, sessionId)
        requireSuspended(session)

        // A null frameIndex is passed through unchanged for getStackFrame to resolve.
        val frame = session.getStackFrame(frameIndex)

        return frame.renderValueTree(maxDepth = depth)
    }
}
