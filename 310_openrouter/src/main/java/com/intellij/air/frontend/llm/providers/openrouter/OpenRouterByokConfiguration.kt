/*
 * Holds one OpenRouter key setup: its identity, API key, optional endpoint override, extra headers
 * and chosen models. OpenRouterByokProvider builds it from stored data and turns it into
 * connections.
 */
package com.intellij.air.frontend.llm.providers.openrouter

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokHeader
import com.intellij.air.frontend.llm.api.AirByokId
import org.jetbrains.annotations.ApiStatus

/**
 * OpenRouter BYOK configuration.
 */
@ApiStatus.Internal
data class OpenRouterByokConfiguration(
  override val id: AirByokId,
  override val name: String,
  override val apiKey: String,
  val baseUrl: String?,
  override val customHeaders: List<AirByokHeader>,
  override val selectedModels: List<String>? = null,
) : AirByokConfiguration {
  /**
   * Declared in the body, so it is left out of the data-class equals and copy, and it always
   * points back to OpenRouterByokProvider.
   */
  override val providerId: String = OpenRouterByokProvider.ID
}
