/*
 * Describes a local agent that always launches from the start config given at construction,
 * whatever project is passed. The MCP tool filter, default ACP args and catalog fingerprint are
 * each computed once, when the object is built.
 */
package com.intellij.air.acp.runtime.config

import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.runtime.settings.IdeaMcpMode
import com.intellij.openapi.project.Project

/**
 *  Local agent configuration that always starts the agent from a fixed start config.
 */
class LocalCommandBasedAcpAgentConfig(
  override val name: String,
  private val startConfig: AcpAgentStartConfig,
  override val useIdeaMcp: IdeaMcpMode = IdeaMcpMode.DEFAULT,
  override val useCustomMcp: Boolean = true,
  ideaMcpAllowedTools: List<String>? = null,
) : LocalAcpAgentConfig {

  /**
   * A non-null value from getMcpToolFilterProperty takes precedence; only otherwise is the
   * allowed-tools list converted.
   */
  override val mcpToolFilter: String? = getMcpToolFilterProperty() ?: convertFilterListToMask(ideaMcpAllowedTools)
  override val defaultAcpArgs: List<String> = startConfig.acpArgs

  /**
   * Reads mcpToolFilter, so it must stay declared below that property to see its resolved value
   * rather than null.
   */
  override val catalogGenerationFingerprint: Any = LocalCommandAcpAgentConfigFingerprint(
    name = name,
    command = startConfig.command,
    baseArgs = startConfig.baseArgs,
    acpArgs = startConfig.acpArgs,
    env = startConfig.env,
    workingDir = startConfig.workingDir?.toString(),
    useIdeaMcp = useIdeaMcp,
    useCustomMcp = useCustomMcp,
    mcpToolFilter = mcpToolFilter,
  )

  override suspend fun resolveAgentStartConfig(project: Project): AcpAgentStartConfig = startConfig
}
