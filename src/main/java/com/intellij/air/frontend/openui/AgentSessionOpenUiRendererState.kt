/*
 * Enumerates the closed set of values a renderer's state flow can hold, so a when over it must
 * cover all five cases.
 */
package com.intellij.air.frontend.openui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentSessionOpenUiRendererState {
  @ApiStatus.Internal
  data object Empty : AgentSessionOpenUiRendererState
  @ApiStatus.Internal
  data object Loading : AgentSessionOpenUiRendererState
  @ApiStatus.Internal
  data object Ready : AgentSessionOpenUiRendererState
  /**
   * Unlike the three objects, these two carry text and, as data classes, compare equal when that
   * text matches.
   */
  @ApiStatus.Internal
  data class Failed(val error: String) : AgentSessionOpenUiRendererState
  @ApiStatus.Internal
  data class Unavailable(val message: String) : AgentSessionOpenUiRendererState
}
