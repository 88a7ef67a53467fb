/*
 * Keeps a live agent catalog by combining local configs, registry status and the installed overlay
 * into one state flow that supports lookup by id.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.runtime.config.AcpAgentsConfigService
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

internal class AcpAgentsCatalogImpl(scope: CoroutineScope) : AcpAgentsCatalog {
  /**
   * The entries are recomputed whenever any of the three sources emits. Eager sharing starts
   * collecting in the scope at once, and the catalog stays empty until every source has emitted.
   */
  override val agentsFlow: StateFlow<List<AcpCatalogEntry>> = combine(
    service<AcpAgentsConfigService>().localAgentConfigsFlow,
    service<AcpRegistryManager>().registryStatusFlow,
    service<AcpInstalledOverlayService>().viewFlow,
    ::composeAcpCatalogEntries,
  ).stateIn(scope, SharingStarted.Eagerly, emptyList())

  /**
   * Searches the current snapshot in linear time and returns the first entry whose id matches, or
   * null if none does.
   */
  override fun get(id: AcpAgentId): AcpCatalogEntry? = agentsFlow.value.find { it.id == id }
}
