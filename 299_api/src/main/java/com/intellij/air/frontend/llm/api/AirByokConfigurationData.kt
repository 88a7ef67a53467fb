/*
 * Immutable value holding a BYOK configuration's id, name, API key, custom headers and optional
 * selected models.
 */
package com.intellij.air.frontend.llm.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
data class AirByokConfigurationData(
  val id: AirByokId,
  val name: String,
  val apiKey: String,
  val customHeaders: List<AirByokHeader>,
  val selectedModels: List<String>? = null,
)
