/*
 * Implements the BYOK catalog backend service by delegating every call: directory lookup and
 * agent-machine checks go to the LLM proxy mediator API, while catalog fetches run as a remote
 * operation. Both dependencies arrive as suspend factories, so they are resolved on each call
 * rather than at construction.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.core.operation.RemoteOperations
import com.intellij.air.shared.llm.AIR_PROVIDER_CATALOG_OPERATION
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import com.intellij.air.shared.llm.AirProviderCatalogRequest
import com.intellij.air.shared.llm.AirProviderCatalogResult
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

internal class AirByokCatalogBackendServiceImpl(
  private val mediatorApi: suspend () -> AirLlmProxyMediatorApi,
  private val operations: suspend () -> RemoteOperations,
) : AirByokCatalogBackendService {
  /**
   * The no-argument constructor gets the mediator from its instance accessor and RemoteOperations
   * as an application service, fetched asynchronously.
   */
  @Suppress("unused")
  constructor() : this(
    {
      AirLlmProxyMediatorApi.getInstance()
    },
    {
      (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(RemoteOperations::class.java)
    },
  )

  override suspend fun providerCatalogDirectory(): String = mediatorApi().providerCatalogDirectory()

  override suspend fun fetchProviderCatalog(request: AirProviderCatalogRequest): AirProviderCatalogResult =
    operations().run(AIR_PROVIDER_CATALOG_OPERATION, request)

  override suspend fun isAgentMachineUsable(directory: String): Boolean = mediatorApi().isAgentMachineUsable(directory)
}
