/*
 * Immutable snapshot of everything the selector panel renders: the button presentation, its
 * control view models, minimum width, and loading and dragging flags.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel

import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptPanelButtonPresentation

data class AirPromptPanelViewPresentation(
  val button: AirPromptPanelButtonPresentation,
  val controls: List<AirPromptPanelControlViewModel>,
  val hasControls: Boolean,
  val isDropdownOnly: Boolean,
  val minimumWidth: Int,
  val isLoading: Boolean,
  val isDragging: Boolean,
)
