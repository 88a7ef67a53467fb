/*
 * Holds a serializable snapshot of one agent thread view surface: its key, incarnation, descriptor
 * and phase, plus optional initial-message and prompt-delivery state.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.AgentSessionViewDestination
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only the first four values are required; the rest default to attached presentation, no initial
 * message, no delivery status or failure, and the default destination.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadViewSurfaceState(
  val surfaceKey: AgentThreadViewSurfaceKey,
  val incarnation: String,
  val descriptor: AgentThreadViewSurfaceDescriptor,
  val phase: AgentThreadViewSurfacePhase,
  val presentationIntent: AgentThreadViewSurfacePresentationIntent = AgentThreadViewSurfacePresentationIntent.ATTACHED,
  val initialMessage: AgentThreadViewSurfaceInitialMessageState? = null,
  val promptDeliveryStatus: AgentThreadViewPromptDeliveryStatus? = null,
  val promptDeliveryFailure: AgentThreadViewPromptDeliveryFailure? = null,
  val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
)
