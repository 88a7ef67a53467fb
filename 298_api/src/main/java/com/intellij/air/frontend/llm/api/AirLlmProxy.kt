/*
 * Holds an upstream endpoint, auth data and optional model settings for a proxy route.
 */
package com.intellij.air.frontend.llm.api

import com.intellij.air.shared.llm.AirLlmProviderMetadata
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AirLlmProxy(
  val upstreamUrl: String,
  val authData: AirLlmAuthData,
  val metadata: AirLlmProviderMetadata? = null,
  val fallbackModels: AirLlmFallbackModels? = null,
  val selectedModels: List<String>? = null,
) {
  init {
    require(upstreamUrl.startsWith("http://") || upstreamUrl.startsWith("https://")) {
      "Upstream URL must be absolute: '$upstreamUrl'"
    }
  }
}
