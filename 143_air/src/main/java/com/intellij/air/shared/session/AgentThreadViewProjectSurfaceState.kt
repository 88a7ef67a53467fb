/*
 * Serializable list of surface states, tagged with a backend epoch string and a revision number.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadViewProjectSurfaceState(
  val backendEpoch: String,
  val revision: Long,
  val surfaces: List<AgentThreadViewSurfaceState> = emptyList(),
)
