/*
 * Builds the session options used for hook calls. They use a fixed owner key, ASK command
 * execution, DIRECT invocation and no skill permissions. Their mask allows only four search tools.
 */
package com.intellij.air.acp.mcp

import com.intellij.mcpserver.McpSessionInvocationMode
import com.intellij.mcpserver.McpToolFilter
import com.intellij.mcpserver.impl.McpServerService.AskCommandExecutionMode
import com.intellij.mcpserver.impl.McpServerService.McpSessionOptions

internal const val AIR_HOOK_MCP_OWNER_KEY = "air-acp-hooks"

private const val SEARCH_TOOLSET = "com.intellij.mcpserver.toolsets.general.SearchToolset"
internal val AIR_HOOK_MCP_TOOLS = listOf("search_text", "search_regex", "search_file", "search_symbol")

/**
 * The mask becomes -* followed by +SearchToolset.search_text and one such entry for each other
 * name in AIR_HOOK_MCP_TOOLS.
 */
internal fun createAirHookMcpSessionOptions(): McpSessionOptions =
  McpSessionOptions(
    commandExecutionMode = AskCommandExecutionMode.ASK,
    toolFilter = McpToolFilter.MaskBased(
      (listOf("-*") + AIR_HOOK_MCP_TOOLS.map { "+$SEARCH_TOOLSET.$it" }).joinToString(",")
    ),
    skillPermissions = null,
    invocationMode = McpSessionInvocationMode.DIRECT,
  )
    .withOwnerKey(AIR_HOOK_MCP_OWNER_KEY)
    .withUnusedRouterToolOmitted()
