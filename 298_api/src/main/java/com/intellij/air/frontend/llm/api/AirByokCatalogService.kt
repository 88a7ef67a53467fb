/*
 * Declares a suspending lookup of catalog models for a configuration and API type.
 */
package com.intellij.air.frontend.llm.api

import com.intellij.air.shared.llm.AirByokCatalogModel
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirByokCatalogService {
  suspend fun fetchProviderCatalog(
    configuration: AirByokConfiguration,
    apiType: AirLlmApiType,
  ): List<AirByokCatalogModel>

  companion object {
    // Resolves the registered implementation through the platform service container on each call.
    fun getInstance(): AirByokCatalogService = service()
  }
}
