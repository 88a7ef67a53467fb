/*
 * Serializable recovery outcome in which every field has a default, so any field missing from the
 * payload decodes as false or null.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentThreadViewPromptDeliveryRecoveryResult(
  val accepted: Boolean = false,
  val retryStarted: Boolean = false,
  val promptText: String? = null,
)
