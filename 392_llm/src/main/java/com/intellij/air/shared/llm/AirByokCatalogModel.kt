package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * BYOK catalog model summary.
 */
@Serializable
@ApiStatus.Internal
data class AirByokCatalogModel(
  val id: String,
  val name: String,
  val providerId: String,
  val contextLength: Int? = null,
  val capabilities: AirByokCatalogModelCapabilities,
)
