/*
 * Fetches the BYOK catalog models for one fixed configuration and API type by handing them, with
 * the governance snapshot flow, to the catalog service's fetchCatalog.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirByokCatalogModel
import com.intellij.air.shared.llm.AirLlmApiType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

private class GovernedCatalogLookup(
  private val catalog: AirByokCatalogServiceImpl,
  private val configuration: AirByokConfiguration,
  private val apiType: AirLlmApiType,
  private val governance: StateFlow<AirAiGovernanceSnapshot>,
) {
  suspend operator fun invoke(scope: CoroutineScope): List<AirByokCatalogModel> {
    // The list comes straight from fetchCatalog, and any exception it throws reaches the caller
    // unchanged.
    return catalog.fetchCatalog(configuration, apiType, governance)
  }
}
