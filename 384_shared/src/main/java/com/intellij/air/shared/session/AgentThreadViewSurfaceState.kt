package com.intellij.air.shared.session

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Serializable snapshot of one surface incarnation.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadViewSurfaceState(
  val surfaceKey: AgentThreadViewSurfaceKey,
  val incarnation: String,
  val descriptor: AgentThreadViewSurfaceDescriptor,
  val phase: AgentThreadViewSurfacePhase,
  val presentationIntent: AgentThreadViewSurfacePresentationIntent = AgentThreadViewSurfacePresentationIntent.ATTACHED,
  val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
  val agentUi: Boolean = false,
  val agentUiRevision: Long = 0,
  val placeRequest: AgentThreadViewSurfacePlaceRequest? = null,
  val reportedPlace: AgentThreadViewSurfacePlaceReport? = null,
  val startDetachedTerminal: Boolean = false,
  val runtimeSession: LocalSessionIdentity? = null,
)
