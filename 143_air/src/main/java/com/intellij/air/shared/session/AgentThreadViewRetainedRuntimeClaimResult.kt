package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Result for one retained runtime claim. [authority] and [runtimeGeneration]
 * are optional and default to null.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadViewRetainedRuntimeClaimResult(
  public val decision: AgentThreadViewRetainedRuntimeClaimDecision,
  public val authority: AgentThreadViewSurfaceAuthority? = null,
  public val runtimeGeneration: Long? = null,
)
