package com.intellij.air.frontend.session.state.impl

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Serialization DTO for a session's cost.
 *
 * The amount is kept as a string rather than a number.
 */
@Serializable
@ApiStatus.Internal
internal data class PersistedSessionCost(
  val amountUsd: String? = null,
  val kind: String = "UNAVAILABLE",
  val matchedModelId: String? = null,
)
