/*
 * Marks breakpoints as MCP-owned and keeps an event store per debug session, both through
 * user-data keys. breakpointOwner reports a breakpoint as AGENT only when markAsMcpBreakpoint has
 * stored a marker on it. The sessionEvents property lazily creates one McpSessionEvents on the
 * session data.
 */
package com.intellij.debuggerMcp.util

import com.intellij.debuggerMcp.model.BreakpointOwner
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolderEx
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.impl.XDebugSessionImpl
import org.jetbrains.annotations.ApiStatus

private const val MAX_EVENTS_PER_SESSION = 500

private val mcpSessionEventsKey: Key<McpSessionEvents> = Key.create("debugger.mcp.session.events")
private val mcpBreakpointMarker: Key<McpBreakpointMarker> = Key.create("debugger.mcp.breakpoint.marker")

/** Mark a [breakpoint] as MCP-owned. */
@ApiStatus.Internal
fun markAsMcpBreakpoint(breakpoint: XBreakpoint<*>) {
    breakpoint.putUserData(mcpBreakpointMarker, McpBreakpointMarker())
}

/** Returns [BreakpointOwner.AGENT] for MCP-marked breakpoints, otherwise [BreakpointOwner.USER]. */
@ApiStatus.Internal
fun breakpointOwner(breakpoint: XBreakpoint<*>): BreakpointOwner =
    if (breakpoint.getUserData(mcpBreakpointMarker) != null) BreakpointOwner.AGENT else BreakpointOwner.USER

/**
 * This is null for any session that is not an XDebugSessionImpl.
 */
val XDebugSession.sessionEvents: McpSessionEvents?
    get() {
        if (this !is XDebugSessionImpl) return null

        val sessionData = this.sessionData as UserDataHolderEx

        // If another caller stored a value first, putUserDataIfAbsent returns that value, so all
        // callers share one instance.
        return sessionData.getUserData(mcpSessionEventsKey)
            ?: sessionData.putUserDataIfAbsent(mcpSessionEventsKey, McpSessionEvents())
    }
