/*
 * Serves the provider catalog remote operation. On each request it obtains the catalog service
 * through a supplier and fetches the catalog. Any ordinary exception becomes a Failure result, so
 * the caller receives a value rather than an error.
 */
package com.intellij.air.acp.proxy

import com.intellij.air.backend.llm.api.AirProviderCatalogService
import com.intellij.air.backend.session.api.RemoteOperationHandler
import com.intellij.air.backend.session.api.RemoteOperationProgressSink
import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import com.intellij.air.shared.llm.AIR_PROVIDER_CATALOG_OPERATION
import com.intellij.air.shared.llm.AirProviderCatalogException
import com.intellij.air.shared.llm.AirProviderCatalogFailure
import com.intellij.air.shared.llm.AirProviderCatalogRequest
import com.intellij.air.shared.llm.AirProviderCatalogResult
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

/**
 * The supplier runs on every call to run, so the service is looked up per request. Passing another
 * supplier replaces the application service lookup.
 */
internal class AirProviderCatalogOperationHandler(
  private val catalogService: suspend () -> AirProviderCatalogService = {
    ApplicationManager.getApplication().serviceAsync<AirProviderCatalogService>()
  },
) : RemoteOperationHandler<AirProviderCatalogRequest, Unit, AirProviderCatalogResult> {
  override val descriptor: RemoteOperationDescriptor<AirProviderCatalogRequest, Unit, AirProviderCatalogResult>
    get() = AIR_PROVIDER_CATALOG_OPERATION

  override suspend fun run(
    request: AirProviderCatalogRequest,
    progress: RemoteOperationProgressSink<in Unit>,
  ): AirProviderCatalogResult {
    return try {
      // The try block covers both obtaining the service and fetching, so errors from either step
      // become Failure results.
      AirProviderCatalogResult.Success(catalogService().fetchProviderCatalog(request))
    }
    catch (e: Throwable) {
      // cancellation and other control-flow exceptions propagate; everything else becomes a failure result
      rethrowControlFlowException(e)
      // An AirProviderCatalogException keeps its own reason; any other throwable maps to FAILED.
      AirProviderCatalogResult.Failure(
        if (e is AirProviderCatalogException) e.reason else AirProviderCatalogFailure.FAILED,
      )
    }
  }
}
