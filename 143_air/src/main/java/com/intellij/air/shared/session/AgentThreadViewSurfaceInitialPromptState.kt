/*
 * Serializable value record for an agent thread view's initial prompt: message mode, an optional
 * token, delivery status, an optional delivery channel and a list of delivery paths.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryChannel
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryStatus
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Every property has a default, so a no-argument instance is standard mode, pending, with no
 * token, channel or paths, and kotlinx.serialization fills any absent field from these defaults
 * when decoding.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadViewSurfaceInitialPromptState(
  val mode: AgentInitialMessageMode = AgentInitialMessageMode.STANDARD,
  val token: String? = null,
  val deliveryStatus: AgentInitialPromptDeliveryStatus = AgentInitialPromptDeliveryStatus.PENDING,
  val deliveryChannel: AgentInitialPromptDeliveryChannel? = null,
  val deliveryPaths: List<String> = emptyList(),
)
