/*
 * Runs a caller-supplied probe against a resolved discovery source, passing its agent id and start
 * config with the given project directory, and returns the probe's facts as they come.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.shared.session.AgentGenerationSettingsFacts
import java.nio.file.Path

private suspend fun probeFacts(
  probe: suspend (
    AcpAgentId,
    AcpAgentStartConfig,
    Path,
  ) -> AgentGenerationSettingsFacts,
  resolved: AcpGenerationSettingsDiscoveryService.ResolvedSource,
  projectDir: Path,
): AgentGenerationSettingsFacts {
  return probe(resolved.agentId, resolved.startConfig, projectDir)
}
