/*
 * Immutable description of how one prompt selector looks and behaves: its label, description,
 * icon, state flags, priority, optional tooltip and segments.
 */
package com.intellij.air.frontend.prompt.composer.actions.model

import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import org.jetbrains.annotations.ApiStatus
import javax.swing.Icon

/**
 * Only text and description are required; accessibleName falls back to text, and the flags default
 * to a visible, enabled selector that shows no warning and is not loading.
 */
@ApiStatus.Internal
data class AirPromptSelectorPresentation(
  val text: String,
  val description: String,
  val icon: Icon? = null,
  val warning: Boolean = false,
  val visible: Boolean = true,
  val enabled: Boolean = true,
  val accessibleName: String = text,
  val priority: AirPromptActionPriority = AirPromptActionPriority.NORMAL,
  val tooltip: AirPromptTooltipViewModel? = null,
  val segments: List<AirPromptSelectorSegment> = emptyList(),
  val loading: Boolean = false,
)
