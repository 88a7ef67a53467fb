/*
 * Exposes two debugger tools over MCP: batch removal of breakpoints and listing of breakpoints
 * with a count summary. remove_breakpoints checks the batch size and then passes each request, in
 * order, to removeBreakpoint. Any failure in one item becomes that item's error result, so later
 * items still run. Each call to removeBreakpoint reads the project's breakpoint manager again, so
 * it sees what earlier items already removed. list_breakpoints reads the same manager, can filter
 * by file URL, and adds the session mute flag.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.model.BreakpointsResult
import com.intellij.debuggerMcp.model.RemoveBreakpointRequest
import com.intellij.debuggerMcp.model.RemoveBreakpointResult
import com.intellij.debuggerMcp.model.RemoveBreakpointsResult
import com.intellij.debuggerMcp.util.resolveSession
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.mcpserver.McpExpectedError
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.project
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.breakpoints.XBreakpointManager
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import kotlinx.coroutines.currentCoroutineContext

/**
 * MCP Toolset providing debugger functionality.
 */
class DebuggerToolset : McpToolset {

    // ===========================================
    // Removal Tools
    // ===========================================

    @McpTool(name = "xdebug_remove_breakpoints")
    @McpDescription(
        """
        |Removes one or more breakpoints in one request.
        |Use this tool to remove arbitrary breakpoint IDs or locations in one call.
        |
        |Batch behavior:
        |- Provide 1..50 items in `breakpoints`; items are processed in order.
        |- Results have matching zero-based `index` values and preserve request order.
        |- An expected validation or targeting failure sets `success=false` and `error` for that item.
        |- A failed item does not stop the remaining items.
        |- Removing a breakpoint that does not exist succeeds with `removed=false`.
        |
        |Per-item targeting modes:
        |- ID mode: provide a `breakpointId` from a set or list tool.
        |- Location mode: provide `filePath` and a 1-based `line`.
        |- Owner mode: provide only `owner` to remove all breakpoints for that owner.
        |- `owner` defaults to `agent` in every mode.
        |- If an item has multiple selectors, the tool combines them with logical AND.
        |- Use two owner-mode items to remove all user and agent breakpoints in one call.
        |- A default breakpoint cannot be deleted. The tool disables it and reports this action in `message`.
        |
        |Next call:
        |- Use `xdebug_list_breakpoints` to verify the remaining set.
    """
    )
    /**
     * Results keep request order and the index of each request, because mapIndexed runs the items
     * one after another.
     */
    suspend fun remove_breakpoints(
        @McpDescription(description = "Ordered breakpoint removal requests. Pass 1..50 items.")
        breakpoints: List<RemoveBreakpointRequest>,
    ): RemoveBreakpointsResult {
        val project = currentCoroutineContext().project
        val breakpointManager = XDebuggerManager.getInstance(project).breakpointManager
        // Both size checks reject the whole batch before any breakpoint is touched. Per-item error
        // handling starts only inside the map below.
        if (breakpoints.isEmpty()) mcpFail("Provide at least one breakpoint removal request.")
        if (breakpoints.size > 50) mcpFail("At most 50 breakpoints can be removed in one request.")

        val results = breakpoints.mapIndexed { index, request ->
            try {
                removeBreakpoint(
                    project = project,
                    breakpointManager = breakpointManager,
                    index = index,
                    request = request,
                )
            } catch (e: Throwable) {
                // Control-flow exceptions such as cancellation are rethrown here, so they stop the
                // batch instead of becoming one item's error.
                rethrowControlFlowException(e)
                RemoveBreakpointResult(
                    index = index,
                    success = false,
                    removed = false,
                    removedCount = 0,
                    breakpointId = request.breakpointId,
                    error = (e as? McpExpectedError)?.mcpErrorText ?: "Unexpected error: ${e.message ?: e.javaClass.simpleName}"
                )
            }
        }
        return RemoveBreakpointsResult(
            results = results,
            remainingCount = breakpointManager.allBreakpoints.size
        )
    }

    /**
     * The selectors are combined with AND, and owner is always one of them. An item with only an
     * owner matches every breakpoint of that owner.
     */
    private suspend fun removeBreakpoint(
        project: Project,
        breakpointManager: XBreakpointManager,
        index: Int,
        request: RemoveBreakpointRequest,
    ): RemoveBreakpointResult {
        // The copy is made before anything is removed, so the list being filtered does not change
        // during removal.
        val existingBreakpoints = breakpointManager.allBreakpoints.toList()
        val owner = request.owner
        if (request.breakpointId?.isBlank() == true) mcpFail("breakpointId cannot be blank.")
        // This fails when exactly one of the two is given. For example, filePath without line is
        // rejected, while both missing means no location filter.
        if ((request.filePath == null) != (request.line == null)) mcpFail("Provide both filePath and line together.")
        // A line of 0 or less is rejected because the line is 1-based. The 0-based conversion
        // below relies on this.
        request.line?.let { if (it <= 0) mcpFail("Line number must be positive.") }
        // File URL paired with the 0-based line
        val locationFilter = request.filePath?.let { path ->
            resolveProjectFile(project, path).url to (request.line!! - 1)
        }
        // A second item that targets a breakpoint already removed by an earlier item finds nothing
        // here. It then returns success with removed=false.
        val breakpointsToRemove = existingBreakpoints.asSequence()
            .filter { breakpoint -> breakpoint.mcpOwner == owner }
            .filter { breakpoint -> request.breakpointId == null || breakpoint.uniqueId() == request.breakpointId }
            .filter { breakpoint ->
                locationFilter == null || breakpoint.isAt(locationFilter.first, locationFilter.second)
            }
            .toList()

        // When nothing matches, the item still counts as a success. It is reported as
        // removed=false with a count of 0 and no error.
        if (breakpointsToRemove.isEmpty()) {
            return RemoveBreakpointResult(
                index = index,
                success = true,
                removed = false,
                removedCount = 0,
                breakpointId = request.breakpointId,
                message = "No matching breakpoint found for owner=${owner.name.lowercase()}."
            )
        }

        // Default breakpoints are counted before the removal loop, so they can be left out of
        // removedCount. Example: 3 matches, 1 of them default, gives removedCount=2 and
        // removed=true.
        val disabledDefaultCount = breakpointsToRemove.count {
            breakpointManager.isDefaultBreakpoint(it)
        }
        // If every match is a default breakpoint, removedCount is 0. The item then reports
        // removed=false even though success is true.
        val removedCount = breakpointsToRemove.size - disabledDefaultCount
        breakpointsToRemove.forEach { breakpoint ->
            breakpointManager.removeBreakpoint(breakpoint)
        }
        return RemoveBreakpointResult(
            index = index,
            success = true,
            removed = removedCount > 0,
            removedCount = removedCount,
            breakpointId = request.breakpointId,
            message = buildString {
                append("Removed $removedCount breakpoint(s).")
                if (disabledDefaultCount > 0) {
                    // The mention of default breakpoints is added only when at least one matched.
                    // Otherwise the message ends after the removed count.
                    append(" Disabled $disabledDefaultCount default breakpoint(s) instead of removing: default breakpoints cannot be deleted.")
                }
            }
        )
    }

    @McpTool(name = "xdebug_list_breakpoints")
    @McpDescription(
        """
        |Lists all breakpoints in the project or in a specific file.
        |Use this tool to see all currently set breakpoints and their properties.
        |
        |Tip: To continue to an expected pause, check that a suitable breakpoint is enabled before RESUME.
        |
        |Behavior:
        |- If `filePath` is provided, returns only breakpoints in that file.
        |- Returns rich attributes for each breakpoint (id, type, file, line, enabled, owner, condition, isLogMessage, isLogStack, temporary, suspendPolicy, hitCount).
        |- `breakpointsMuted` reports the session-wide debugger mute flag when a session is resolved; it does not change per-breakpoint `enabled` values.
        |
        |Next call:
        |- If you need a pause and no suitable breakpoint exists, call `xdebug_set_breakpoints`.
        |- RESUME waits for the next pause or stop. Use timeout=0 when no next pause is needed.
    """
    )
    /**
     * The file filter and the session lookup do not depend on each other. A sessionId only affects
     * breakpointsMuted, not which breakpoints are returned.
     */
    suspend fun list_breakpoints(
        @McpDescription(description = "Optional file path to filter breakpoints. Path to the file. Supports project-relative paths, paths with '..', absolute paths, archive entries like '/path/lib.jar!/pkg/Foo.class', and URLs such as 'file://', 'jar://', and 'jrt://'. Any path returned from the other tools can be passed as is (e.g. paths from 'search_*' tools). If not specified, returns all breakpoints. Default: null.")
        filePath: String? = null,
        @McpDescription(description = "Debug session ID. Use the current ID returned by `xdebug_get_debugger_status` or `xdebug_start_debugger_session`. The ID remains stable after the session stops. Active-only operations return `SESSION_NOT_ACTIVE` for retained stopped sessions. If null and exactly one active session exists, it is selected automatically. If multiple sessions are active and sessionId is omitted, the call fails. Default: null. Optional; when omitted, `breakpointsMuted` is returned only if exactly one active session exists.")
        sessionId: String? = null
    ): BreakpointsResult {
        val project = currentCoroutineContext().project
        val debuggerManager = XDebuggerManager.getInstance(project)
        val breakpointManager = debuggerManager.breakpointManager
        // The mute flag is session-wide; without a session ID it is read only when exactly one session exists
        val breakpointsMuted = sessionId?.let { resolveSession(project, it).areBreakpointsMuted() }
            ?: debuggerManager.debugSessions.singleOrNull()?.areBreakpointsMuted()

        // A path that cannot be resolved fails the whole call, because there is no per-item
        // handling here.
        val filterFileUrl = filePath?.let { resolveProjectFile(project, it).url }

        val breakpoints = breakpointManager.allBreakpoints.asSequence()
            .filter { bp -> filterFileUrl == null || (bp is XLineBreakpoint<*> && bp.fileUrl == filterFileUrl) }
            .map { it.toBreakpointInfo() }
            .toList()

        // totalCount and enabledCount count only the filtered list. enabledCount uses each
        // breakpoint's own enabled value, whatever the mute flag says.
        return BreakpointsResult(
            breakpoints = breakpoints,
            totalCount = breakpoints.size,
            enabledCount = breakpoints.count { it.enabled },
            breakpointsMuted = breakpointsMuted == true,
        )
    }

}
