/*
 * Describes a locally launched ACP agent and builds one from a configuration entry.
 * fromServerConfig expands a leading "~" in the command and in each argument. It then merges the
 * entry's MCP options with the defaults, and any non-null entry value wins. The merged result is
 * wrapped in LocalCommandBasedAcpAgentConfig. Companion helpers read the tool filter from a system
 * property and turn a tool list into a mask string.
 */
package com.intellij.air.acp.runtime.config

import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.runtime.settings.IdeaMcpMode
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

interface LocalAcpAgentConfig : AcpAgentConfig {
  val useIdeaMcp: IdeaMcpMode
  val useCustomMcp: Boolean
  val mcpToolFilter: String?
  val defaultAcpArgs: List<String>? get() = null

  suspend fun resolveAgentStartConfig(project: Project): AcpAgentStartConfig?

  companion object {
    @ApiStatus.Internal
    const val MCP_TOOL_FILTER_KEY: String = "mcp.tool.filter"

    fun getMcpToolFilterProperty(): String? {
      val systemValue = System.getProperty(MCP_TOOL_FILTER_KEY, "")
      // An unset property and an empty one both give null.
      return if (systemValue.isEmpty()) null else systemValue
    }

    fun convertFilterListToMask(filterList: List<String>?): String? {
      if (filterList == null) return null
      val sb = StringBuilder()
      // The mask starts with "-*" and adds ",*.name" per tool, so ["read","edit"] gives
      // "-*,*.read,*.edit" and an empty list gives "-*".
      sb.append("-*")
      for (toolName in filterList) {
        sb.append(",*.").append(toolName)
      }
      return sb.toString()
    }

    fun fromServerConfig(name: String, serverConfig: AgentServerConfig, defaults: DefaultMcpSettings): LocalAcpAgentConfig {
      val command = AcpConfigurationLoader.expandPath(serverConfig.command)

      val args = serverConfig.args.map { AcpConfigurationLoader.expandPath(it) }
      val startConfig = AcpAgentStartConfig.create(command, emptyList(), args, serverConfig.env)

      // The value is null only when both the entry and the defaults leave it unset, which selects
      // ON_DEMAND.
      val mcpMode = when (serverConfig.useIdeaMcp ?: defaults.useIdeaMcp) {
        true -> IdeaMcpMode.ON
        false -> IdeaMcpMode.OFF
        null -> IdeaMcpMode.ON_DEMAND
      }

      val useCustomMcp = serverConfig.useCustomMcp ?: defaults.useCustomMcp
      val ideaMcpAllowedTools = serverConfig.ideaMcpAllowedTools ?: defaults.ideaMcpAllowedTools

      return LocalCommandBasedAcpAgentConfig(
        name,
        startConfig,
        mcpMode,
        useCustomMcp,
        ideaMcpAllowedTools,
      )
    }
  }
}
