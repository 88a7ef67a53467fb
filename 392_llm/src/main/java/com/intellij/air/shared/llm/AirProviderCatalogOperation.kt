/*
 * Declares the remote operation for the provider catalog, binding its string id to serializers for
 * the request input, the events and the result.
 */
package com.intellij.air.shared.llm

import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import kotlinx.serialization.builtins.serializer
import org.jetbrains.annotations.ApiStatus.Internal

/**
 * Events are typed Unit, so only the request and the final result carry data.
 */
@Internal
val AIR_PROVIDER_CATALOG_OPERATION = RemoteOperationDescriptor<AirProviderCatalogRequest, Unit, AirProviderCatalogResult>(
  id = "llm.providerCatalog",
  inputSerializer = AirProviderCatalogRequest.serializer(),
  eventSerializer = Unit.serializer(),
  resultSerializer = AirProviderCatalogResult.serializer(),
)
