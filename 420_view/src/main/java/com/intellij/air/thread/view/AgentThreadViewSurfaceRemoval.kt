/*
 * Records the removal of one surface, together with the authority behind it and the projection
 * revision it belongs to.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadViewSurfaceRemoval(
  val surfaceKey: AgentThreadViewSurfaceKey,
  val authority: AgentThreadViewSurfaceAuthority,
  val projectionRevision: Long,
)
