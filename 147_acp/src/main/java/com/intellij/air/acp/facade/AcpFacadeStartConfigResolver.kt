/*
 * Resolves an agent's start configuration for a working directory, producing one only when that
 * agent's provisioned launch entry is launchable.
 */
package com.intellij.air.acp.facade

import com.intellij.air.acp.AcpProvisionedLaunchEntry
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.resolveAcpStartConfig
import com.intellij.air.acp.resolveProvisionedAcpLaunchEntry
import java.nio.file.Path

interface AcpFacadeStartConfigResolver {
  suspend fun resolve(agentId: AcpAgentId, cwd: Path, launchArguments: List<String>?): AcpAgentStartConfig?

  object Default : AcpFacadeStartConfigResolver {
    override suspend fun resolve(agentId: AcpAgentId, cwd: Path, launchArguments: List<String>?): AcpAgentStartConfig? {
      // Any entry result other than Launchable makes resolution return null, so no start config is
      // built for that agent.
      val entry = (resolveProvisionedAcpLaunchEntry(agentId, cwd) as? AcpProvisionedLaunchEntry.Launchable)?.entry
                  ?: return null
      return resolveAcpStartConfig(entry, cwd, launchArguments)
    }
  }
}
