/*
 * Provides private helpers for a debugger toolset: one walks a paused frame's variable tree by
 * name, and the rest test a breakpoint against an owner, a requested id, a file-and-line location
 * or a file filter. The walk fetches each container's children in turn and fails on the first name
 * it cannot find. In each predicate a null filter accepts every breakpoint, while a filter that
 * needs a file rejects non-line breakpoints.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.model.BreakpointInfo
import com.intellij.debuggerMcp.model.BreakpointOwner
import com.intellij.debuggerMcp.model.RemoveBreakpointRequest
import com.intellij.debuggerMcp.util.breakpointOwner
import com.intellij.debuggerMcp.util.canonicalBreakpointId
import com.intellij.debuggerMcp.util.computeChildrenAsync
import com.intellij.debuggerMcp.util.computePresentationAsync
import com.intellij.debuggerMcp.util.findChildByName
import com.intellij.debuggerMcp.util.getChildNames
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.mcpFail
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XValue
import com.intellij.xdebugger.frame.XValueContainer

/**
 * Provides breakpoint introspection and variable inspection at paused frames.
 */
class DebuggerToolset : McpToolset {

    /**
     * Resolves a value by following the property names in [path], starting at [frame].
     * Example: ["this", "name"]
     */
    private suspend fun resolveValueByPath(frame: XStackFrame, path: List<String>): XValue {
        // With an empty path the loop never runs, so the frame itself reaches the final cast and
        // fails it.
        var current: XValueContainer = frame

        for ((i, name) in path.withIndex()) {
            // Ensure the container is under compute() before reading/navigating its children
            if (current is XValue) {
                computePresentationAsync(current)
            }

            val children = computeChildrenAsync(current)
            // Index i is zero-based, so for ["this", "name"] a missing "name" is reported at level
            // 1, with the names that do exist.
            val child = findChildByName(children, name)
                ?: mcpFail("Property '$name' not found at path level $i. Available properties: ${getChildNames(children)}")
            current = child
        }

        // The cast rejects a result that is only a container and not an XValue.
        return current as? XValue ?: mcpFail("Resolved container at path '${path.joinToString(".")}' is not a value.")

    }

    /**
     * Compares with the owner that breakpointOwner derives from the breakpoint.
     */
    private fun matchesOwner(
        owner: BreakpointOwner,
        breakpoint: XBreakpoint<*>,
    ) = breakpointOwner(breakpoint) == owner

    private fun matchesRequestedId(
        requestedId: RemoveBreakpointRequest,
        breakpoint: XBreakpoint<*>,
    ): Boolean {
        // A null breakpointId puts no limit on the match; otherwise the canonical id must equal it
        // exactly.
        if (run {
                val requestedId = requestedId.breakpointId
                if (requestedId != null) return@run canonicalBreakpointId(breakpoint) == requestedId
                true
            }.not()) {
            return false
        }

        return true
    }

    // A null location means no location filter was requested.
    private fun matchesLocation(
        requestedLocation: Pair<String?, Int>?,
        breakpoint: XBreakpoint<*>,
    ): Boolean {
        if (requestedLocation == null) return true
        // Only line breakpoints have a file and line, and both must equal the pair's first and
        // second parts.
        val line = breakpoint as? XLineBreakpoint<*> ?: return false
        if (line.fileUrl != requestedLocation.first) return false
        if (line.line != requestedLocation.second) return false

        return true
    }

    private fun matchesFileFilter(
        filterFile: String?,
        bp: XBreakpoint<*>,
    ): Boolean {
        // A null filter matches every breakpoint; a non-line breakpoint never matches a file
        // filter.
        if (filterFile == null) return true
        val lineBp = bp as? XLineBreakpoint<*> ?: return false
        return lineBp.fileUrl == filterFile
    }

    private fun toBreakpointInfo(
        breakpoint: XBreakpoint<*>,
    ): BreakpointInfo = buildBreakpointInfo(breakpoint)

    companion object
}
