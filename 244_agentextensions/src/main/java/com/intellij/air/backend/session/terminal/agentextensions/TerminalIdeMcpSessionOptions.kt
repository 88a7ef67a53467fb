/*
 * Limits which IDE MCP tools a terminal agent can reach. The candidate mask admits every tool
 * except those in the excluded ACP title toolset. Each session is restricted to its allowed tool
 * names, skips asking before command execution, and uses the thread id as both session id and
 * owner key.
 */
package com.intellij.air.backend.session.terminal.agentextensions

import com.intellij.mcpserver.McpSessionInvocationMode
import com.intellij.mcpserver.McpToolFilter
import com.intellij.mcpserver.elicitation.McpElicitationKind
import com.intellij.mcpserver.impl.McpServerService
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val EXCLUDED_ACP_TITLE_TOOLSET_CLASS: String = "com.intellij.air.acp.mcp.AcpSessionTitleMcpToolset"

val TERMINAL_IDE_MCP_CANDIDATE_TOOLS: McpToolFilter =
  McpToolFilter.MaskBased("*,-$EXCLUDED_ACP_TITLE_TOOLSET_CLASS.*",)

internal fun terminalIdeMcpSessionOptions(threadId: String, allowedTools: Set<String>): McpServerService.McpSessionOptions =
  McpServerService.McpSessionOptions(
    askCommandExecution = McpServerService.AskCommandExecutionMode.DONT_ASK,
    toolsFilter = McpToolFilter.AllowList(allowedTools),
    sessionId = threadId,
    invocationMode = McpSessionInvocationMode.VIA_ROUTER,
    elicitationKind = McpElicitationKind.CLI,
  ).withOwnerKey(threadId)
