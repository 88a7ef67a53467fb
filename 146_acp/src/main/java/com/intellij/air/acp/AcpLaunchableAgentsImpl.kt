/*
 * Publishes the launchable ACP catalog entries as a StateFlow by feeding the catalog's agent flow
 * and the installed-agent-id flow into launchableAcpEntries. Sharing starts eagerly in the given
 * scope, so subscribers see an empty list until the first combined value arrives.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.api.AcpLaunchableAgents
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

internal class AcpLaunchableAgentsImpl(scope: CoroutineScope) : AcpLaunchableAgents {
  override val entriesFlow: StateFlow<List<AcpCatalogEntry>> =
    flow {
      // Services are resolved inside the flow builder with serviceAsync, so the lookups suspend
      // instead of blocking and happen only once collection starts.
      val agentsFlow = ApplicationManager.getApplication().serviceAsync<AcpAgentsCatalog>().agentsFlow
      val installationState = ApplicationManager.getApplication().serviceAsync<AcpAgentInstallationState>()

      emitAll(
        launchableAcpEntries(
          agentsFlow,
          installationState.installedAgentIdsFlow,
        )
      )
    }.stateIn(
      scope = scope,
      started = SharingStarted.Eagerly,
      initialValue = emptyList(),
    )
}
