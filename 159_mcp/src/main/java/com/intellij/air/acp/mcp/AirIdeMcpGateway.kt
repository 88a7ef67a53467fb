/*
 * Bridges chat threads to the IDE MCP server. It builds the stdio command that launches the server
 * with a token. It creates per-thread session options whose tool mask and invocation mode follow
 * the requested tool access. It lists the available tools by querying the server twice, once for
 * direct tools and once for router tools, and merges the results.
 */
package com.intellij.air.acp.mcp

import com.intellij.air.shared.mcp.AirIdeMcpCommand
import com.intellij.air.shared.mcp.AirIdeMcpTool
import com.intellij.air.shared.mcp.AirIdeMcpToolAccess
import com.intellij.mcpserver.McpSessionInvocationMode
import com.intellij.mcpserver.McpTool
import com.intellij.mcpserver.McpToolFilter
import com.intellij.mcpserver.McpToolInvocationMode
import com.intellij.mcpserver.createStdioMcpServerCommandLine
import com.intellij.mcpserver.impl.McpServerService
import com.intellij.mcpserver.impl.McpServerService.AskCommandExecutionMode
import com.intellij.mcpserver.impl.McpServerService.McpSessionOptions

/**
 * Removes every tool with -* and then adds back only the members of AcpSessionTitleMcpToolset, so
 * a title-only session sees just the title tools.
 */
private val TITLE_TOOL_ONLY_MASK = "-*,+${AcpSessionTitleMcpToolset::class.java.name}.*"

internal fun airIdeMcpCommand(
  port: Int,
  projectPath: String,
  tokenName: String,
  tokenValue: String,
): AirIdeMcpCommand {
  // The token pair is passed to the command-line builder, and the extra environment variable tags
  // the launch as coming from air-chat.
  val commandLine = createStdioMcpServerCommandLine(
    port,
    projectPath,
    tokenName to tokenValue,
  ).withEnvironment("IJ_MCP_LAUNCH_ORIGIN", "air-chat")
  return AirIdeMcpCommand(
    executable = commandLine.exePath,
    arguments = commandLine.parametersList.list,
    environment = commandLine.environment.toMap(),
  )
}

internal suspend fun readAirIdeMcpTools(
  options: McpSessionOptions,
  includeSkillPermissions: Boolean = true,
): List<AirIdeMcpTool> {
  val service = McpServerService.getInstance()
  // A DIRECT session reads its direct inventory in plain DIRECT mode, and any other session mode
  // reads it with the router enabled.
  val directMode = if (options.invocationMode == McpSessionInvocationMode.DIRECT) {
    McpToolInvocationMode.DIRECT
  }
  else {
    McpToolInvocationMode.DIRECT_WITH_ROUTER_ENABLED
  }
  // Without skill permissions, a copy of the options is built with skillPermissions set to null,
  // keeping the execution mode, filter, invocation mode and owner key.
  val inventoryOptions = if (includeSkillPermissions) {
    options
  }
  else {
    McpSessionOptions(
      commandExecutionMode = options.commandExecutionMode,
      toolFilter = options.toolFilter,
      skillPermissions = null,
      invocationMode = options.invocationMode,
    ).withOwnerKey(options.ownerKey)
  }
  val direct = service.getMcpToolsAsync(
    filter = options.toolFilter,
    sessionOptions = inventoryOptions,
    invocationMode = directMode,
  )
  val router = service.getMcpToolsAsync(
    filter = options.toolFilter,
    sessionOptions = inventoryOptions,
    invocationMode = McpToolInvocationMode.VIA_ROUTER,
  )
  // Router tools already exposed directly are not listed twice
  val directNames = direct.mapTo(HashSet()) { it.descriptor.name }
  // Direct tools come first. For example, direct tools a and b with router tools b and c give a
  // and b marked direct and c marked via router.
  return direct.map { it.toAirTool(viaRouter = false) } +
    router.filter { it.descriptor.name !in directNames }.map { it.toAirTool(viaRouter = true) }
}

private fun McpTool.toAirTool(viaRouter: Boolean): AirIdeMcpTool {
  return AirIdeMcpTool(
    name = descriptor.name,
    description = descriptor.description,
    viaRouter = viaRouter,
  )
}

internal fun createAirIdeMcpSessionOptions(
  threadId: String,
  toolAccess: AirIdeMcpToolAccess = AirIdeMcpToolAccess.All,
): McpSessionOptions {
  return McpSessionOptions(
    commandExecutionMode = AskCommandExecutionMode.DONT_ASK,
    toolFilter = McpToolFilter.MaskBased(ideGatewayToolMask(toolAccess)),
    skillPermissions = threadId,
    invocationMode = if (toolAccess == AirIdeMcpToolAccess.TitleOnly) {
      McpSessionInvocationMode.DIRECT
    }
    else {
      McpSessionInvocationMode.VIA_ROUTER
    },
  ).withOwnerKey(threadId).withUnusedRouterToolOmitted()
}

/**
 * A custom Mask keeps its own value and appends a rule that adds back the title toolset.
 */
private fun ideGatewayToolMask(toolAccess: AirIdeMcpToolAccess): String =
  when (toolAccess) {
    AirIdeMcpToolAccess.All -> "*"
    AirIdeMcpToolAccess.TitleOnly -> TITLE_TOOL_ONLY_MASK
    is AirIdeMcpToolAccess.Mask -> "${toolAccess.value},+${AcpSessionTitleMcpToolset::class.java.name}.*"
  }
