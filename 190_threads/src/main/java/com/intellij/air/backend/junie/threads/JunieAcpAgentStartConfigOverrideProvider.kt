/*
 * Supplies a replacement ACP start configuration for the "junie" registry agent, but only in local
 * projects. The command, base args and environment come from the JunieCliSupport command override,
 * and the ACP flag is appended as an extra argument. The working directory is left null. Any other
 * agent, a non-local project or a missing override yields null.
 */
package com.intellij.air.backend.junie.threads

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpAgentStartConfigOverrideProvider
import com.intellij.air.acp.api.AcpRegistryAgentId
import com.intellij.air.backend.junie.common.JunieCliSupport
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

private val LOG: Logger = Logger.getInstance(JunieAcpAgentStartConfigOverrideProvider::class.java)
private val JUNIE_ACP_AGENT_ID: AcpAgentId = AcpRegistryAgentId("junie")
private const val ACP_FLAG = "--acp=true"

/**
 * The locality check is a constructor parameter that defaults to JunieCliSupport.isLocalProject.
 */
internal class JunieAcpAgentStartConfigOverrideProvider(
  private val isLocalProject: (Project) -> Boolean = JunieCliSupport::isLocalProject,
) : AcpAgentStartConfigOverrideProvider {
  override suspend fun resolveOverride(project: Project, agentId: AcpAgentId): AcpAgentStartConfig? {
    if (agentId != JUNIE_ACP_AGENT_ID || !isLocalProject(project)) return null

    val override = JunieCliSupport.commandOverride() ?: return null
    LOG.warn("Junie ACP applies the command override: ${override.displayCommand}")
    return AcpAgentStartConfig.create(
      command = override.command,
      baseArgs = override.baseArgs,
      extraArgs = listOf(ACP_FLAG),
      env = JunieCliSupport.commandOverrideEnv(),
      workingDirectory = null,
    )
  }
}
