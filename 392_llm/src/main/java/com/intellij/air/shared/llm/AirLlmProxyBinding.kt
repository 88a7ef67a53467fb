package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * LLM-proxy descriptor.
 *
 * [provider] identifies the LLM provider, and [info] holds its proxy details.
 * [metadata] carries optional provider metadata.
 */
@Serializable
@ApiStatus.Internal
public data class AirLlmProxyBinding(
  val provider: AirLlmProvider,
  val info: AirLlmProxyInfo,
  val metadata: AirLlmProviderMetadata? = null,
  /**
   * Whether Junie's free credits mode is used.
   */
  val junieFree: Boolean = false,
  /**
   * Models selected by the user for this provider.
   */
  val selectedModels: List<String>? = null,
)
