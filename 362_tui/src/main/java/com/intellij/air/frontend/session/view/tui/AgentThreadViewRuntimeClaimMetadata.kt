/*
 * Holds a runtime claim's optional authority, its generation, a start-acknowledgement flag and an
 * ownership flag that defaults to false.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority

public data class AgentThreadViewRuntimeClaimMetadata(
  val authority: AgentThreadViewSurfaceAuthority?,
  val runtimeGeneration: Long,
  val awaitingStartAcknowledgement: Boolean,
  val ownsRuntimeClaim: Boolean = false,
)
