/*
 * Serializable snapshot of a deferred start, pairing its phase and required title with optional
 * message and details that default to null.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadViewDeferredStartState(
  @JvmField val phase: AgentThreadViewDeferredStartPhase,
  @JvmField val title: String,
  @JvmField val message: String? = null,
  @JvmField val details: String? = null,
)
