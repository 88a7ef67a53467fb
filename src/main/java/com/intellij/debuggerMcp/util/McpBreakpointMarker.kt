/*
 * An empty marker type whose presence in breakpoint user data denotes MCP ownership.
 */
package com.intellij.debuggerMcp.util

internal class McpBreakpointMarker
