/*
 * Serializable message pairing a backend epoch string with a numeric revision.
 */
package com.intellij.air.session.view.bootstrap.api

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadViewSurfaceBootstrapHint(
  val backendEpoch: String,
  val revision: Long,
)
