package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Property names are the serialized keys, so renaming one breaks decoding on peers still using the
 * old name.
 */
@ApiStatus.Internal
@Serializable
/**
 * Transport request reporting a surface's current host placement and authority.
 */
data class AgentThreadViewSurfaceHostChangedRequest(
  val surface: AgentThreadViewSurfaceRef,
  val authority: AgentThreadViewSurfaceAuthority,
  val hostedInSessionToolWindow: Boolean,
)
