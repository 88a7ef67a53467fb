/*
 * Builds an agent's start config on demand. An override found by
 * AcpAgentStartConfigOverrideProvider is returned unchanged. Otherwise the binary is resolved
 * through AcpBinaryManager, and the command, args and env of the result become the start config.
 * The MCP tool filter is computed once, when the object is constructed.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpAgentStartConfigOverrideProvider
import com.intellij.air.acp.runtime.config.LocalAcpAgentConfig
import com.intellij.air.acp.runtime.settings.IdeaMcpMode
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

/**
 * ACP agent config that resolves its binary lazily through [AcpBinaryManager] when a start config
 * is requested, unless a start config override applies.
 */
class LazyBinaryAcpAgentConfig(
  override val name: String,
  val agentId: AcpAgentId,
  override val useIdeaMcp: IdeaMcpMode = IdeaMcpMode.DEFAULT,
  override val useCustomMcp: Boolean = true,
  ideaMcpAllowedTools: List<String>? = null,
) : LocalAcpAgentConfig {
  /**
   * The value from getMcpToolFilterProperty takes precedence. The allowed-tools list is converted
   * only when that value is null.
   */
  override val mcpToolFilter: String? =
    LocalAcpAgentConfig.getMcpToolFilterProperty() ?: LocalAcpAgentConfig.convertFilterListToMask(ideaMcpAllowedTools)

  override suspend fun resolveAgentStartConfig(project: Project): AcpAgentStartConfig {
    val override = AcpAgentStartConfigOverrideProvider.resolveOverride(project, agentId)
    // An override skips binary resolution entirely. The log line records only the env keys, not
    // their values.
    if (override != null) {
      logger.info(
        "ACP applies a start config override for agent '$name': " +
        "command='${override.command}', args=${override.args}, env=${override.env.keys}, workingDir=${override.workingDir}")
      return override
    }

    logger.info("Resolving lazy binary for agent '$name'")
    val resolved = serviceAsync<AcpBinaryManager>().resolveLazyBinary(agentId, project)
                   ?: run {
                     val message = "Failed to download binary for agent '$name'"
                     logger.warn(message)
                     throw AcpInstallFailure(
                       AcpAgentInstallationFailureReason.BINARY_DOWNLOAD_FAILED,
                       message)
                   }
    return AcpAgentStartConfig.create(
      resolved.command,
      emptyList(),
      resolved.args,
      resolved.env,
    )
  }
}

/**
 * A file-private logger shared by every instance of the class.
 */
private val logger = Logger.getInstance(LazyBinaryAcpAgentConfig::class.java)
