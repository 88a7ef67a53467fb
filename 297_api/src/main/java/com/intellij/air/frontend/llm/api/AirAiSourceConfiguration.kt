package com.intellij.air.frontend.llm.api

import com.intellij.air.shared.llm.AirLlmProxyConfigurationId

import org.jetbrains.annotations.ApiStatus

/**
 * The selected AI source together with the LLM proxy configuration it uses.
 */
@ApiStatus.Internal
data class AirAiSourceConfiguration(
  @JvmField val source: AirAiSource,
  val configurationId: AirLlmProxyConfigurationId,
)
