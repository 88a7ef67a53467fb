/*
 * Holds a catalog model's vision and reasoning-effort flags, optional input modalities, and
 * per-million prompt and completion prices.
 */
package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only inputModalities has a default, so serialized input may omit it while every other field is
 * required.
 */
@Serializable
@ApiStatus.Internal
data class AirByokCatalogModelCapabilities(
  val supportsVision: Boolean,
  val supportsReasoningEffort: Boolean,
  val inputModalities: List<String>? = null,
  val promptPricePerMillion: Double,
  val completionPricePerMillion: Double,
)
