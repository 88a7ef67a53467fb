package com.intellij.air.frontend.prompt.composer.selectors

import org.jetbrains.annotations.ApiStatus

/**
 * Immutable state of the surface selector.
 */
@ApiStatus.Internal
data class AirPromptSurfaceSelectorState(
  val surfaces: List<AirPromptSurface>,
  val selectedSurfaceId: String?,
  val placeholderText: String,
  val description: String,
  val accessibleLabel: String,
  val visible: Boolean = true,
  val enabled: Boolean = true,
)
