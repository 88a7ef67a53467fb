/*
 * Tracks one thread view surface tied to a project location hash: the request that opened it,
 * which may be null, an optional frontend surface reference, and materialized and selected flags
 * that default to false.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AgentThreadViewSurfaceRef

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadViewOpenSurfaceState(
  @JvmField val projectLocationHash: String,
  @JvmField val request: AgentThreadViewOpenRequest?,
  @JvmField val frontendSurface: AgentThreadViewSurfaceRef? = null,
  @JvmField val materialized: Boolean = false,
  @JvmField val selected: Boolean = false,
)
