/*
 * Serializable update carrying a surface state stamped with a backend epoch and revision, plus an
 * optional presentation command that defaults to null.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadViewSurfaceUpserted(
  override val backendEpoch: String,
  override val revision: Long,
  val state: AgentThreadViewSurfaceState,
  val presentationCommand: AgentThreadViewSurfacePresentationCommand? = null,
) : AgentThreadViewProjectSurfaceUpdate
