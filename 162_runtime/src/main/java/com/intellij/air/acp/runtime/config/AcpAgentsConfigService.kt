/*
 * Exposes the local agent configurations and the local read error as state flows derived from the
 * application-level catalog channel's state.
 */
package com.intellij.air.acp.runtime.config

import com.intellij.air.acp.runtime.registry.AcpCatalogChannel
import com.intellij.air.shared.core.mapState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AcpAgentsConfigService private constructor(
  channel: AcpCatalogChannel,
) {
  companion object {
    fun getInstance(): AcpAgentsConfigService = service()
  }

  /**
   * Ignores the scope, fetches the catalog channel as a service and passes it to the private
   * constructor.
   */
  constructor(@Suppress("UNUSED_PARAMETER") cs: CoroutineScope) : this(service())

  val localAgentConfigsFlow = channel.state.mapState { it.localAgents }
  val localReadErrorFlow = channel.state.mapState { it.localError }
}
