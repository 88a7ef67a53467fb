/*
 * Serializable status of a prompt delivery: pending, delivered or failed.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentThreadViewPromptDeliveryStatus {
  PENDING,
  DELIVERED,
  FAILED,
}
