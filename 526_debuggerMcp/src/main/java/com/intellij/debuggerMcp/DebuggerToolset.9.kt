/*
 * Creates or updates one debugger breakpoint for an MCP request, working in one of two modes. In
 * ID mode it finds a breakpoint by its canonical id and can move a line breakpoint to another file
 * or line. In location mode it takes a file path and a 1-based line, reuses any line breakpoint
 * already there, or else adds one. In both modes the requested settings are then applied, agent
 * ownership is marked unless the user owns the breakpoint, and a result is built with the
 * collected messages.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.model.BreakpointOwner
import com.intellij.debuggerMcp.model.SetBreakpointRequest
import com.intellij.debuggerMcp.model.SetBreakpointResult
import com.intellij.debuggerMcp.util.applyBreakpointSettings
import com.intellij.debuggerMcp.util.breakpointOwner
import com.intellij.debuggerMcp.util.canonicalBreakpointId
import com.intellij.debuggerMcp.util.findLineBreakpointType
import com.intellij.debuggerMcp.util.markAsMcpBreakpoint
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.mcpFail
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.XBreakpointManager
import com.intellij.xdebugger.breakpoints.XBreakpointProperties
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.intellij.xdebugger.breakpoints.XLineBreakpointType

class DebuggerToolset : McpToolset {
    private suspend fun setBreakpoint(
        project: Project,
        breakpointManager: XBreakpointManager,
        index: Int,
        request: SetBreakpointRequest
    ): SetBreakpointResult {
        // Notes from each step are joined with single spaces for the result, which gets null when
        // none were added.
        val messages = mutableListOf<String>()
        // Set only in ID mode, and reported only when the final id differs from it, as after a
        // relocation.
        var previousBreakpointId: String? = null
        // Only agent-owned or newly created breakpoints get marked as MCP breakpoints.
        var markAsAgent = false

        val breakpoint: XBreakpoint<*> = if (request.breakpointId != null) {
            if (request.breakpointId.isBlank()) {
                mcpFail("breakpointId cannot be blank.")
            }
            // The id must match exactly one breakpoint: no match and several matches both fail the
            // request.
            val matches = breakpointManager.allBreakpoints.filter {
                canonicalBreakpointId(it) == request.breakpointId
            }
            if (matches.isEmpty()) {
                mcpFail("Breakpoint '${request.breakpointId}' not found.")
            }
            if (matches.size > 1) {
                mcpFail("Breakpoint '${request.breakpointId}' is ambiguous (${matches.size} matches).")
            }
            var resolved: XBreakpoint<*> = matches.single()
            previousBreakpointId = canonicalBreakpointId(resolved)
            // The owner is read from the breakpoint as found, so a relocated copy keeps the owner
            // of the one it replaces.
            markAsAgent = breakpointOwner(resolved) == BreakpointOwner.AGENT
            // Relocation is requested by giving either field; the one left out keeps its current
            // value.
            if (request.filePath != null || request.line != null) {
                val lineBreakpoint = resolved as? XLineBreakpoint<*>
                if (lineBreakpoint == null) {
                    messages.add("Ignored filePath/line relocation for non-line breakpoint.")
                } else {
                    val targetFile = resolveTargetFile(project, request.filePath, lineBreakpoint.fileUrl)
                    val targetLine1 = request.line ?: (lineBreakpoint.line + 1)
                    if (targetLine1 <= 0) {
                        mcpFail("Line number must be positive.")
                    }
                    val targetLine0 = targetLine1 - 1
                    // The path shown to the caller falls back to the breakpoint's file URL when no
                    // new path was given.
                    ensureExecutableLine(
                        project,
                        targetFile,
                        targetLine0,
                        request.filePath ?: lineBreakpoint.fileUrl,
                        targetLine1
                    )
                    // The copy is made before the old breakpoint is removed, and resolved points
                    // at the copy so that later settings and ownership apply to it.
                    if (lineBreakpoint.fileUrl != targetFile.url || lineBreakpoint.line != targetLine0) {
                        resolved = recreateLineBreakpoint(breakpointManager, project, lineBreakpoint, targetFile, targetLine0)
                        breakpointManager.removeBreakpoint(lineBreakpoint)
                        messages.add("Relocated line breakpoint to new file/line.")
                    }
                }
            }
            resolved
        } else if (request.filePath != null && request.line != null) {
            // Checked before the file is resolved, so a bad line fails without touching the file
            // system.
            if (request.line <= 0) {
                mcpFail("Line number must be positive.")
            }
            val file = resolveProjectFile(project, request.filePath)
            val targetLine = request.line - 1
            ensureExecutableLine(project, file, targetLine, request.filePath, request.line)
            // Reusing a line breakpoint at the same file URL and 0-based line avoids a duplicate;
            // only the first match is taken.
            val existing = breakpointManager.allBreakpoints
                .filterIsInstance<XLineBreakpoint<*>>()
                .firstOrNull { it.fileUrl == file.url && it.line == targetLine }
            // The breakpoint type depends on the file and line, and is looked up and created
            // inside a read action.
            val lineBreakpoint = existing ?: readAction {
                val breakpointType = findLineBreakpointType(project, file, targetLine)
                    ?: mcpFail("Line breakpoints are not supported for this file type.")
                @Suppress("UNCHECKED_CAST")
                val lineBreakpointType = breakpointType as XLineBreakpointType<XBreakpointProperties<*>>
                breakpointManager.addLineBreakpoint(
                    lineBreakpointType,
                    file.url,
                    targetLine,
                    lineBreakpointType.createBreakpointProperties(file, targetLine)
                )
            }
            // New breakpoints are always marked as agent-owned; reused ones keep user ownership.
            markAsAgent = existing == null || breakpointOwner(existing) == BreakpointOwner.AGENT
            messages.add(if (existing != null) "Updated existing breakpoint." else "Breakpoint created.")
            lineBreakpoint
        } else {
            mcpFail("Provide filePath+line in location mode, or breakpointId in ID mode.")
        }

        // Runs for both modes on the chosen breakpoint, and its own messages are appended.
        messages.addAll(
            applyBreakpointSettings(
                breakpoint,
                request.condition,
                request.isLogMessage,
                request.isLogStack,
                request.temporary,
                request.suspendPolicy,
                request.enabled,
                request.logExpression
            )
        )
        if (markAsAgent) {
            markAsMcpBreakpoint(breakpoint)
        } else {
            // User breakpoints are left unmarked, so the user keeps ownership of them.
            messages.add("Kept owner=user: this breakpoint was placed by the user, so agent-scoped cleanup will not remove it.")
        }

        val added = buildBreakpointInfo(breakpoint)
        // Null unless the id changed, so an untouched breakpoint reports no previous id.
        val previousIdForResult = previousBreakpointId?.takeIf { it != added.id }
        val lineText = buildBreakpointLineText(breakpoint)

        return SetBreakpointResult(
            index,
            true,
            added.id,
            previousIdForResult,
            added,
            lineText,
            messages.joinToString(" ").ifBlank { null }
        )
    }
}
