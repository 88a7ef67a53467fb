/*
 * Serializable closed set of tool access levels; a when over it must handle both singletons and
 * the string-carrying Mask.
 */
package com.intellij.air.shared.mcp

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
sealed interface AirIdeMcpToolAccess {

  @Serializable
  data object TitleOnly : AirIdeMcpToolAccess

  @Serializable
  data object All : AirIdeMcpToolAccess

  @Serializable
  data class Mask(val value: String) : AirIdeMcpToolAccess
}
