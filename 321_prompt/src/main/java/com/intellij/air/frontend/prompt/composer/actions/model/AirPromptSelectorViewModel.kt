/*
 * Pairs a selector presentation with rendering details such as tooltip, component name,
 * focusability, font and colors, filling each from the presentation or the current UI defaults
 * when not given.
 */
package com.intellij.air.frontend.prompt.composer.actions.model

import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.ApiStatus
import java.awt.Color
import java.awt.Font

/**
 * Defaults are evaluated on each construction, so font and foreground reflect the look in effect
 * at that moment; a passed tooltip wins, else the presentation's, else one built from text and
 * description.
 */
@ApiStatus.Internal
data class AirPromptSelectorViewModel(
  val presentation: AirPromptSelectorPresentation,
  val tooltip: AirPromptTooltipViewModel = presentation.tooltip
    ?: AirPromptTooltipViewModel(presentation.text, presentation.description),
  val name: String? = null,
  val focusable: Boolean = true,
  val font: Font = JBFont.regular().asPlain(),
  val foreground: Color = UIUtil.getLabelForeground(),
  val iconColor: Color? = null,
  val chevronColor: Color? = null,
)
