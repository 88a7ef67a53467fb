/*
 * Holds a selection row's selected, focused and hovered flags, all false by default.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

internal data class AirSelectionRowState(
  val selected: Boolean = false,
  val focused: Boolean = false,
  val hovered: Boolean = false,
)
