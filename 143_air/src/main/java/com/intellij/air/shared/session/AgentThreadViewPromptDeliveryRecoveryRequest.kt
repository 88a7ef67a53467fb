/*
 * Serializable request that pairs a thread-view surface reference and its authority with the
 * prompt-delivery recovery action to apply to it.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentThreadViewPromptDeliveryRecoveryRequest(
  val surface: AgentThreadViewSurfaceRef,
  val authority: AgentThreadViewSurfaceAuthority,
  val action: AgentThreadViewPromptDeliveryRecoveryAction,
)
