/*
 * Serializable value holding two sets of IDE tool names (direct and routed) and whether a router
 * is available.
 */
package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AirIdeToolInventory(
  val directToolNames: Set<String>,
  val routedToolNames: Set<String>,
  val routerAvailable: Boolean,
)
