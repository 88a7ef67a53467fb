/*
 * Pairs a surface's current state with its authority and the projection revision that produced it.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadViewSurfaceRuntimeProjection(
  val state: AgentThreadViewSurfaceState,
  val authority: AgentThreadViewSurfaceAuthority,
  val projectionRevision: Long,
)
