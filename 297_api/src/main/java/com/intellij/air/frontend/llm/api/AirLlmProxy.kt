package com.intellij.air.frontend.llm.api

import com.intellij.air.shared.llm.AirLlmProviderMetadata
import org.jetbrains.annotations.ApiStatus

/**
 * Resolved proxy configuration for a single LLM provider.
 *
 * - [upstreamUrl] is the absolute upstream base URL (e.g. https://api.openai.com or https://generativelanguage.googleapis.com).
 * - [authData] is the auth material the resolver is allowed to add.
 * - [metadata] controls how the frontend transforms requests/responses for this provider.
 */
@ApiStatus.Internal
class AirLlmProxy(
  val upstreamUrl: String,
  val authData: AirLlmAuthData,
  val metadata: AirLlmProviderMetadata? = null,
) {
  init {
    require(upstreamUrl.startsWith("http://") || upstreamUrl.startsWith("https://")) {
      "Upstream URL must be absolute: '$upstreamUrl'"
    }
  }
}
