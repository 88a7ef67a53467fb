/*
 * Holds what a prompt action shows: its text, icon, tooltip, extra labels, visibility, enablement
 * and priority, all of which the appearance helper copies into a Presentation.
 */
package com.intellij.air.frontend.prompt.composer.actions.model

import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import org.jetbrains.annotations.ApiStatus
import javax.swing.Icon

/**
 * accessibleName defaults to text, and visible and enabled default to true.
 */
@ApiStatus.Internal
data class AirPromptActionAppearance(
  val text: String,
  val icon: Icon? = null,
  val description: AirPromptTooltipViewModel? = null,
  val secondaryText: String? = null,
  val subtitle: String? = null,
  val visible: Boolean = true,
  val enabled: Boolean = true,
  val accessibleName: String = text,
  val priority: AirPromptActionPriority = AirPromptActionPriority.NORMAL,
  val textSuffix: String? = null,
  val textMarker: String? = null,
  val searchText: String? = null,
  val badge: Icon? = null,
)
