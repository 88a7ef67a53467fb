/*
 * Bundles the inputs for discovering an agent's generation settings in a project directory: where
 * the agent comes from, plus optional launch arguments and source agent.
 */
package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AcpLaunchArguments
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSourceId
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
data class AcpGenerationSettingsDiscoveryRequest(
  @JvmField val source: AcpGenerationSettingsDiscoverySource,
  @JvmField val projectDir: Path,
  val acpLaunchArguments: AcpLaunchArguments? = null,
  val sourceAgentId: AgentId? = null,
  val sourceId: AgentPromptGenerationSettingsSourceId = AgentPromptGenerationSettingsSourceId.OWN_CONFIGURATION,
)
