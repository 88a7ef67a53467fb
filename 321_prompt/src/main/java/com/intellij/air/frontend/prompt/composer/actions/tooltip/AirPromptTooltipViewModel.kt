/*
 * Holds a tooltip's content as immutable values; every field defaults to null or an empty list, so
 * callers set only the parts they show.
 */
package com.intellij.air.frontend.prompt.composer.actions.tooltip

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirPromptTooltipViewModel(
  val title: String? = null,
  val description: String? = null,
  val details: List<AirPromptTooltipDetail> = emptyList(),
  val footer: String? = null,
  val links: List<AirPromptTooltipLink> = emptyList(),
  val descriptionLines: List<AirPromptTooltipLine> = emptyList(),
)
