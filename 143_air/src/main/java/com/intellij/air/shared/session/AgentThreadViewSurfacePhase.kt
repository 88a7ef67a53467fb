/*
 * Models the serializable phases of the agent thread view surface as a sealed set of five cases,
 * so a `when` over them can be exhaustive.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Phase of the Agent Thread View surface.
 */
@Serializable
@ApiStatus.Internal
sealed interface AgentThreadViewSurfacePhase {
  @Serializable
  data class Preparing(val title: String, val message: String? = null) : AgentThreadViewSurfacePhase

  @Serializable
  data class Ready(val startTicket: AgentThreadViewTerminalStartTicket) : AgentThreadViewSurfacePhase

  /**
   * Both fields default to null, so Active can be built before any runtime generation or
   * acknowledged start id is known.
   */
  @Serializable
  data class Active(
    val runtimeGeneration: Long? = null,
    val acknowledgedStartId: String? = null,
  ) : AgentThreadViewSurfacePhase

  @Serializable
  data class SuccessWithoutStart(val title: String, val message: String? = null) : AgentThreadViewSurfacePhase

  /**
   * Failure is non-retryable unless `retryable` is set explicitly.
   */
  @Serializable
  data class Failure(
    val title: String,
    val message: String? = null,
    val details: String? = null,
    val retryable: Boolean = false,
  ) : AgentThreadViewSurfacePhase
}
