/*
 * Serializable request carrying a surface reference, its authority and whether a session tool
 * window hosts it (default false).
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadViewSurfaceMaterializedRequest(
  val surface: AgentThreadViewSurfaceRef,
  val authority: AgentThreadViewSurfaceAuthority,
  val hostedInSessionToolWindow: Boolean = false,
)
