/*
 * Holds one popup row's text, icons, tooltip data, state flags and optional children or chosen
 * action.
 */
package com.intellij.air.frontend.prompt.composer

import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.openapi.ui.popup.PopupStep
import org.jetbrains.annotations.ApiStatus
import javax.swing.Icon

@ApiStatus.Internal
data class AgentPopupRow(
  val text: String,
  val id: String = text,
  val textSuffix: String? = null,
  val separatorText: String? = null,
  val primaryIcon: Icon? = null,
  val secondaryText: String? = null,
  val secondaryIcon: Icon? = null,
  val showTooltipTitle: Boolean = false,
  val tooltipSummary: String? = null,
  val tooltipText: String? = null,
  val selected: Boolean = false,
  val starred: Boolean = false,
  val free: Boolean = false,
  val selectable: Boolean = true,
  val enabled: Boolean = selectable,
  val subRows: List<AgentPopupRow> = emptyList(),
  val subRowsProvider: (() -> List<AgentPopupRow>)? = null,
  val childStepProvider: (() -> PopupStep<*>)? = null,
  val onChosen: (() -> Unit)? = null,
  val tooltip: AirPromptTooltipViewModel? = null,
) {
  /**
   * Only text is returned, while data class equality still compares every property.
   */
  override fun toString(): String = text
}
