/*
 * Bundles an optional title, an optional description and a list of tooltip links, so a value can
 * be built with none of them set.
 */
package com.intellij.air.frontend.prompt.composer.selectors.universal

import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipLink
import org.jetbrains.annotations.ApiStatus

/**
 * Two instances with equal title, description and links compare equal.
 */
@ApiStatus.Internal
data class AirPromptUniversalSelectorDetails(
  val title: String? = null,
  val description: String? = null,
  val links: List<AirPromptTooltipLink> = emptyList(),
)
