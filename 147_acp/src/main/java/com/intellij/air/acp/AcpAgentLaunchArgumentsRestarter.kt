/*
 * Evicts ACP clients whose launch arguments change, using two subscriptions tied to the injected
 * scope. Any settings emission triggers a full outdated-argument check. An overlay change evicts
 * only the agents it reports.
 */
package com.intellij.air.acp

import com.intellij.air.acp.runtime.registry.AcpInstalledOverlayService
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.APP)
class AcpAgentLaunchArgumentsRestarter(scope: CoroutineScope) {
  init {
    // The emitted settings state is ignored; only the fact of a change matters.
    subscribeToAcpLaunchArgumentChanges(scope, service<AgentIdSettingsService>().stateFlow) { _ ->
      evictAcpClientsWithOutdatedLaunchArguments()
    }
    subscribeToAcpLaunchArgumentChanges(scope, overlayChangedAgentIds(service<AcpInstalledOverlayService>().readViewFlow)) { agentIds ->
      evictAcpClientsOfAgents(agentIds)
    }
  }
}
