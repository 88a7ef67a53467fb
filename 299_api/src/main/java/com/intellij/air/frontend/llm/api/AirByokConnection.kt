package com.intellij.air.frontend.llm.api

import com.intellij.air.shared.llm.AirLlmProviderMetadata
import org.jetbrains.annotations.ApiStatus

/**
 * Connection settings of a BYOK provider.
 *
 * @property upstreamUrl The base URL of the upstream provider's API.
 * @property accountHeaders The account headers of the connection.
 */
@ApiStatus.Experimental
data class AirByokConnection(
  val upstreamUrl: String,
  val probeUrl: String,
  val authentication: AirByokAuthentication,
  val metadata: AirLlmProviderMetadata? = null,
  val accountHeaders: AirByokAccountHeaders = AirByokAccountHeaders(),
  val errorFormat: AirByokErrorFormat = AirByokErrorFormat.NONE,
  val selectedModels: List<String>? = null,
)
