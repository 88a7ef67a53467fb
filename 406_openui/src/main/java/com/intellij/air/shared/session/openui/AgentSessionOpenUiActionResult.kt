package com.intellij.air.shared.session.openui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
sealed interface AgentSessionOpenUiActionResult {
  /** The request was accepted. */
  @ApiStatus.Internal
  @Serializable
  data object Accepted : AgentSessionOpenUiActionResult

  /** Delivered to the agent right away. */
  @ApiStatus.Internal
  @Serializable
  data object Delivered : AgentSessionOpenUiActionResult

  /** Queued to be delivered with the agent's next turn. */
  @ApiStatus.Internal
  @Serializable
  data object QueuedForNextTurn : AgentSessionOpenUiActionResult

  /** Could not be delivered; [reason] tells why. */
  @ApiStatus.Internal
  @Serializable
  data class Unavailable(val reason: AgentSessionOpenUiDeliveryProblem) : AgentSessionOpenUiActionResult
}
