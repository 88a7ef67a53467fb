/*
 * Shared constants and helpers for the provider: the server name, the rollout check, and the
 * session options it uses.
 */
@file:JvmName("AcpIdeMcpServerProviderImplKt")

package com.intellij.air.acp.mcp

import com.intellij.air.acp.api.AcpManagedSkillsRollout
import com.intellij.mcpserver.McpSessionInvocationMode
import com.intellij.mcpserver.McpToolFilter
import com.intellij.mcpserver.impl.McpServerService

@Suppress("SpellCheckingInspection")
const val AIR_IDE_MCP_SERVER_NAME: String = "jetbrains_air_ide"

fun isAirIdeMcpServerEnabled(): Boolean {
  return AcpManagedSkillsRollout.isEnabled()
}

@Suppress("SpellCheckingInspection")
fun createAirIdeMcpSessionOptions(threadId: String, allowIdeTools: Boolean = true): McpServerService.McpSessionOptions {
  return McpServerService.McpSessionOptions(
    askCommandExecutionMode = McpServerService.AskCommandExecutionMode.DONT_ASK,
    // Without IDE tools, only the session title toolset stays available.
    mcpToolFilter = McpToolFilter.MaskBased(
      mask = if (allowIdeTools) {
        "*"
      } else {
        "-*,+${AcpSessionTitleMcpToolset::class.java.name}.*"
      },
    ),
    localAgentId = threadId,
    invocationMode = if (allowIdeTools) {
      McpSessionInvocationMode.VIA_ROUTER
    } else {
      McpSessionInvocationMode.DIRECT
    },
  ).withOwnerKey(threadId)
}
