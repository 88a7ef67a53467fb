/*
 * Serializable input for the provider catalog operation: a directory, a provider, its base URL and
 * the headers to send.
 */
package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus.Internal

@Internal
@Serializable
data class AirProviderCatalogRequest(
  val directory: String,
  val provider: AirLlmProvider,
  val baseUrl: String,
  val headers: Map<String, String>,
)
