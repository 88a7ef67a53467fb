/*
 * Exposes one MCP tool that walks a suspended debug session's stack frame along a list of child
 * names and renders the value it reaches. It checks the arguments, finds the project from the
 * call's coroutine context, resolves the session, requires it to be paused and picks a frame. It
 * then asks each node for its children in turn, waiting for each async step, and keeps the child
 * whose name matches the next token. The final value is rendered alone, or with a tree of its
 * children when a positive depth is requested.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.util.computeChildrenAsync
import com.intellij.debuggerMcp.util.computePresentationAsync
import com.intellij.debuggerMcp.util.findChildByName
import com.intellij.debuggerMcp.util.getChildNames
import com.intellij.debuggerMcp.util.getStackFrame
import com.intellij.debuggerMcp.util.renderNameAndPresentation
import com.intellij.debuggerMcp.util.renderValueWithTree
import com.intellij.debuggerMcp.util.requireSuspended
import com.intellij.debuggerMcp.util.resolveSession
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.getProject
import com.intellij.mcpserver.mcpFail
import com.intellij.xdebugger.frame.XValue
import com.intellij.xdebugger.frame.XValueChildrenList
import com.intellij.xdebugger.frame.XValueContainer
import kotlinx.coroutines.currentCoroutineContext

/**
 * Main toolset for AI agent interaction with debugger.
 */
class DebuggerToolset : McpToolset {

    /**
     * The tool name and the description below are what an agent sees when it lists tools, so they
     * must stay in step with the parameters and error messages of the method.
     */
    @McpTool(name = "xdebug_get_value_by_path")
    @McpDescription(description = """
        |Gets the value of a nested object by following a path of property names.
        |Use this tool to drill down into complex objects and inspect their nested properties.
        |
        |Preconditions:
        |- Session must be suspended.
        |- Path must be non-empty and refer to names visible in the selected frame/object.
        |
        |The result is returned as:
        |- depth == 0: just the presentation of the value at the specified path
        |- depth > 0: the presentation of the value plus a pseudo-graphics tree of its children up to the requested depth
        |
        |Example: To get the value of obj.field.subField, use path = ["obj", "field", "subField"].
        |For array/list indexers, pass the index token as a regular path element (child name), e.g.
        |items[0].name -> path = ["items", "[0]", "name"].
        |Use exact child names from the current paused `xdebug_get_frame_values` / previous `xdebug_get_value_by_path` output
        |because index node names may differ by language/debugger (for example, "[0]" vs "0").
        |Refresh `path` tokens after `RESUME`, `STEP_*`, `xdebug_run_to_line`, or any other change in paused location.
        |
        |Next call:
        |- Use another `xdebug_get_value_by_path` call to continue drilling deeper.
        |- Use `xdebug_evaluate_expression` when direct name-path navigation is insufficient.
    """)
    /**
     * Returns the rendered text on success; every invalid input or missing name ends the call
     * through mcpFail with a message meant for the agent.
     */
    suspend fun get_value_by_path(
        @McpDescription(
            "Debug session ID. Use the current ID returned by `xdebug_get_debugger_status` or " +
            "`xdebug_start_debugger_session`. The ID remains stable after the session stops. " +
            "Active-only operations return `SESSION_NOT_ACTIVE` for retained stopped sessions. " +
            "If null and exactly one active session exists, it is selected automatically. " +
            "If multiple sessions are active and sessionId is omitted, the call fails. " +
            "Default: null."
        )
        sessionId: String? = null,
        @McpDescription(
            "Stack frame index counted from the top of the stack, the same `index` " +
            "`xdebug_get_stack` reports: 0 is the frame execution is in, 1 its caller, and so on. " +
            "Obtain this from the current paused `xdebug_get_stack` result; do not reuse a cached " +
            "frame index after `RESUME`, `STEP_*`, `xdebug_run_to_line`, or any change in paused " +
            "location. If null, uses the frame currently selected in the debugger, the one " +
            "`xdebug_get_stack` marks `isCurrent`. " +
            "Default: null."
        )
        frameIndex: Int? = null,
        @McpDescription(
            "List of child names to navigate through, e.g. ['myObject', 'field', 'subField'] or " +
            "['items', '[0]', 'name']. Use exact node names from the current paused " +
            "`xdebug_get_frame_values` / `xdebug_get_value_by_path` output and refresh stale path " +
            "tokens after the paused location changes."
        )
        path: List<String>,
        @McpDescription(
            "Maximum depth for expanding children of the resolved value (0 = value only, 1 = immediate children, " +
            "2 = children + grandchildren, etc.). Default: 0."
        )
        depth: Int = 0
    ): String {
        // An empty path would leave the stack frame itself as the result, so it is rejected here
        // with a clearer message.
        if (path.isEmpty()) {
            mcpFail("Path cannot be empty. Provide at least one property name.")
        }
        // Depth 0 means presentation only, so only negative values are refused.
        if (depth < 0) {
            mcpFail("Depth cannot be negative.")
        }

        // The project is not a parameter; it is taken from the coroutine context the MCP server
        // runs the tool in.
        val project = currentCoroutineContext().getProject()
        val session = resolveSession(project, sessionId)
        // Children and presentations can only be computed while the debuggee is paused, so this
        // must come before any navigation.
        session.requireSuspended()

        // A null index selects the frame currently chosen in the debugger, as the parameter
        // description states.
        val frame = session.getStackFrame(frameIndex)

        // Navigate through the path
        var currentContainer: XValueContainer = frame
        // For path ["items", "[0]", "name"], level 0 reads the frame's children and keeps "items",
        // level 1 reads the children of that value and keeps "[0]", and level 2 keeps "name".
        path.forEachIndexed { level, name ->
            // Compute presentation for non-root
            if (currentContainer is XValue) {
                (currentContainer as XValue).computePresentationAsync()
            }
            // Get children
            val children = currentContainer.computeChildrenAsync()
            val child = children.findChildByName(name)
            // The level in the message counts from zero, and it lists the names that do exist at
            // that level, so the caller can correct the wrong token.
            if (child == null) {
                mcpFail("Property '$name' not found at path level $level. Available properties: ${children.getChildNames()}")
            }
            // The matched child becomes the node whose children are read for the next token.
            currentContainer = child
        }

        // The node reached must be a value to be rendered; any other container type ends the call
        // with an error.
        val resolvedValue = currentContainer as? XValue
        if (resolvedValue == null) {
            mcpFail("Resolved container at path '${path.joinToString(".")}' is not a value.")
        }

        // Only the last token is used as the display name, not the joined path.
        val name = path.last()
        val rendered = renderNameAndPresentation(name, resolvedValue)

        // Children are fetched only when they will be drawn: with depth 0, or when the
        // presentation reports no children, the list stays null.
        val childList: XValueChildrenList? = if (depth > 0 && rendered.presentation.hasChildren) {
            resolvedValue.computeChildrenAsync()
        } else {
            null
        }

        return renderValueWithTree(rendered, resolvedValue, depth, childList)
    }

}
