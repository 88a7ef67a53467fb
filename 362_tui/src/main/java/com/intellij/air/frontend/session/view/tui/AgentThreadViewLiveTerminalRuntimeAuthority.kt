/*
 * Bundles a surface authority with a runtime generation and an optional claim id, which is null
 * when none is given.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadViewLiveTerminalRuntimeAuthority(
  val authority: AgentThreadViewSurfaceAuthority,
  val runtimeGeneration: Long,
  val runtimeClaimId: String? = null,
)
