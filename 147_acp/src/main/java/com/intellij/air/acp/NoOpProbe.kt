/*
 * Supplies a probe that ignores its agent, start config and project directory and starts nothing.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.shared.session.AgentGenerationSettingsChoices
import com.intellij.air.shared.session.AgentGenerationSettingsFacts
import java.nio.file.Path

private suspend fun noOpProbe(
  agentId: AcpAgentId,
  launchConfig: AcpAgentStartConfig,
  projectDir: Path,
): AgentGenerationSettingsFacts {
  // EMPTY is copied with excludedIds forced to an empty set, so no ids are excluded.
  return AgentGenerationSettingsFacts(AgentGenerationSettingsChoices.EMPTY.copy(excludedIds = emptySet()))
}
