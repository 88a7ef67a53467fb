/*
 * Serializable sealed base type whose subtypes each carry a backend epoch string and a Long
 * revision.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
sealed interface AgentThreadViewProjectSurfaceUpdate {
  val backendEpoch: String
  val revision: Long
}
