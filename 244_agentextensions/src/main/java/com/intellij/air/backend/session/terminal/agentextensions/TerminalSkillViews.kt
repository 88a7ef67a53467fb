/*
 * Works out where a terminal view keeps its skills, collects the IDE MCP tool names a terminal
 * agent can reach, and finds the open project for a working directory.
 * readTerminalSkillToolInventory asks the MCP server twice with the same session options, once per
 * invocation mode, and subtracts the direct names from the routed names.
 */
package com.intellij.air.backend.session.terminal.agentextensions

import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget
import com.intellij.aiagentextensions.skills.extension.IdeMcpToolInventory
import com.intellij.aiagentextensions.skills.settings.IdeManagedSkillsLayout
import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.mcpserver.McpSessionInvocationMode
import com.intellij.mcpserver.McpToolInvocationMode
import com.intellij.mcpserver.impl.McpServerService
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import java.nio.file.Path

fun terminalViewSkillsDirectory(
  view: Path,
  viewDirectoryName: String?,
): Path {
  return view.resolve(
    IdeManagedSkillsLayout.system().viewSkillsRelativePath(AgentSkillTarget.ofDirectoryName(viewDirectoryName))
  )
}

internal suspend fun readTerminalSkillToolInventory(): IdeMcpToolInventory {
  val sessionOptions = McpServerService.McpSessionOptions(
    McpServerService.AskCommandExecutionMode.DONT_ASK,
    TERMINAL_IDE_MCP_CANDIDATE_TOOLS,
    null,
    McpSessionInvocationMode.VIA_ROUTER,
  )
  val directTools = ideMcpToolNames(
    sessionOptions = sessionOptions,
    invocationMode = McpToolInvocationMode.DIRECT_WITH_ROUTER_ENABLED,
  )
  val allTools = ideMcpToolNames(
    sessionOptions = sessionOptions,
    invocationMode = McpToolInvocationMode.VIA_ROUTER,
  )
  // Tools reachable only through the router
  val routedTools = allTools - directTools
  // The third argument is true when a tool named execute_tool is in either set.
  return IdeMcpToolInventory(
    directTools,
    routedTools,
    "execute_tool" in directTools || "execute_tool" in routedTools,
  )
}

/**
 * The LinkedHashSet keeps the server's order and drops duplicate names, so the set subtraction
 * above keeps that order too.
 */
private suspend fun ideMcpToolNames(
  sessionOptions: McpServerService.McpSessionOptions,
  invocationMode: McpToolInvocationMode,
): Set<String> {
  return McpServerService.getInstance()
    .getMcpToolsAsync(
      toolFilter = sessionOptions.toolFilter,
      options = sessionOptions,
      invocationMode = invocationMode,
    )
    .mapTo(LinkedHashSet()) { tool -> tool.descriptor.name }
}

internal fun openProjectAt(workingDirectory: Path): Project? {
  return ProjectManager.getInstance().openProjects.firstOrNull { project ->
    val basePath = project.airProjectBasePath()?.let { Path.of(it).toAbsolutePath().normalize() }
    // Both sides are made absolute and normalized so that equivalent path spellings match; a
    // project without a base path never matches, and the first match wins.
    basePath == workingDirectory.toAbsolutePath().normalize()
  }
}
