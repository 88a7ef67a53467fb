/*
 * Accessible name and optional description applied to a selection row.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

internal data class AirSelectionAccessibility(
  val name: String,
  val description: String? = null,
)
