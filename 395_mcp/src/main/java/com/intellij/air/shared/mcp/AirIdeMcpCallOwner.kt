/*
 * Serializable pair of nullable session and turn ids, sent through updateCallOwner.
 */
package com.intellij.air.shared.mcp

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AirIdeMcpCallOwner(
  val agentSessionId: String?,
  val turnId: String?,
)
