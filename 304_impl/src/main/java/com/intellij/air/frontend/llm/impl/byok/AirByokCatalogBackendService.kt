/*
 * Declares suspend backend calls for finding a provider catalog directory, fetching a catalog for
 * a request, and checking a directory; every result is nullable.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.shared.llm.AirProviderCatalogRequest
import com.intellij.air.shared.llm.AirProviderCatalogResult

interface AirByokCatalogBackendService {
  suspend fun providerCatalogDirectory(): String?

  suspend fun fetchProviderCatalog(request: AirProviderCatalogRequest): AirProviderCatalogResult?

  suspend fun isAgentMachineUsable(directory: String): Boolean?
}
