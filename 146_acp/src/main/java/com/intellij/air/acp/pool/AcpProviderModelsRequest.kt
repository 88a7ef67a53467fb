/*
 * Request body for the provider model listing, carrying the API type, base URL and a header map.
 */
package com.intellij.air.acp.pool

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
internal data class AcpProviderModelsRequest(
  val apiType: String,
  val baseUrl: String,
  val headers: Map<String, String>,
)
