/*
 * Represents a provider catalog lookup outcome: either AirByokCatalogModel entries or a failure
 * reason, both serializable.
 */
package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Sealed with two subclasses, so a when over Success and Failure needs no else branch.
 */
@ApiStatus.Internal
@Serializable
public sealed interface AirProviderCatalogResult {
  @Serializable
  public data class Success(val models: List<AirByokCatalogModel>) : AirProviderCatalogResult

  @Serializable
  public data class Failure(val reason: AirProviderCatalogFailure) : AirProviderCatalogResult
}
