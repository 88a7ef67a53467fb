/*
 * Models the two closed cases for where a discovered agent comes from.
 */
package com.intellij.air.backend.prompt.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AcpGenerationSettingsDiscoverySource {
  data class CatalogAgent(
    @JvmField val agentFullId: String,
  ) : AcpGenerationSettingsDiscoverySource

  /**
   * Unlike CatalogAgent, pairs the agent id with an explicit start command.
   */
  data class StartConfig(
    @JvmField val agentFullId: String,
    @JvmField val config: AcpAgentStartCommand,
  ) : AcpGenerationSettingsDiscoverySource
}
