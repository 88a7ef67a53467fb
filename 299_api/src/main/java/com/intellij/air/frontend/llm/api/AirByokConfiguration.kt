package com.intellij.air.frontend.llm.api

import org.jetbrains.annotations.ApiStatus

/**
 * Implementations that don't override selectedModels report null, meaning no models are selected.
 */
@ApiStatus.Experimental
interface AirByokConfiguration {
  val providerId: String

  /**
   * The identifier of this configuration.
   */
  val id: AirByokId

  val name: String
  val apiKey: String
  val customHeaders: List<AirByokHeader>

  /**
   * The models selected for this configuration, or null when none are selected.
   */
  val selectedModels: List<String>?
    get() = null
}
