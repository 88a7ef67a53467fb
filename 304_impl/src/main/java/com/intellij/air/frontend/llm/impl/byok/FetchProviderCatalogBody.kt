/*
 * Fetches a provider's catalog through the governed fetch in its own coroutine scope, so a
 * governance denial ends this call too.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.shared.llm.AirByokCatalogModel
import com.intellij.air.shared.llm.AirLlmApiType
import kotlinx.coroutines.coroutineScope

internal suspend fun AirByokCatalogServiceImpl.fetchProviderCatalog(configuration: AirByokConfiguration, apiType: AirLlmApiType): List<AirByokCatalogModel> =
  coroutineScope {
    fetchGovernedCatalog(configuration, apiType)
  }
